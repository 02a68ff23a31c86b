// Stand-in for SlidingRootNavBuilder of com.yarolegovich:sliding-root-nav (not served by any
// registry): wraps the activity's content view in a SlidingRootNavLayout with the menu under it.
package com.yarolegovich.slidingrootnav;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * Moves the activity's single content view into a SlidingRootNavLayout above the inflated menu.
 * Unlike the library, the toolbar toggle only sets a click listener and adds no drawer-arrow icon,
 * and a non-null saved state just closes the menu where the library restores its open state.
 */
public class SlidingRootNavBuilder {

    private final Activity activity;
    private Toolbar toolbar;
    private boolean menuOpened;
    private boolean contentClickableWhenMenuOpened = true;
    private Bundle savedState;
    private int menuLayoutRes;

    public SlidingRootNavBuilder(Activity activity) {
        this.activity = activity;
    }

    public SlidingRootNavBuilder withToolbarMenuToggle(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public SlidingRootNavBuilder withMenuOpened(boolean opened) {
        this.menuOpened = opened;
        return this;
    }

    public SlidingRootNavBuilder withContentClickableWhenMenuOpened(boolean clickable) {
        this.contentClickableWhenMenuOpened = clickable;
        return this;
    }

    public SlidingRootNavBuilder withSavedState(Bundle state) {
        this.savedState = state;
        return this;
    }

    public SlidingRootNavBuilder withMenuLayout(int layoutRes) {
        this.menuLayoutRes = layoutRes;
        return this;
    }

    public SlidingRootNav inject() {
        ViewGroup contentRoot = activity.findViewById(android.R.id.content);
        if (contentRoot.getChildCount() != 1) {
            throw new IllegalStateException("The content view must hold exactly one child");
        }
        if (menuLayoutRes == 0) {
            throw new IllegalStateException("No menu layout given");
        }
        View content = contentRoot.getChildAt(0);
        contentRoot.removeAllViews();
        final SlidingRootNavLayout layout = new SlidingRootNavLayout(activity, contentClickableWhenMenuOpened);
        View menu = LayoutInflater.from(activity).inflate(menuLayoutRes, layout, false);
        layout.addView(menu);
        layout.addView(content);
        contentRoot.addView(layout);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (layout.isMenuHidden()) {
                        layout.openMenu();
                    } else {
                        layout.closeMenu();
                    }
                }
            });
        }
        if (savedState == null && menuOpened) {
            layout.openMenu();
        } else {
            layout.closeMenu();
        }
        return layout;
    }
}
