// Stand-in for SlidingRootNavLayout of com.yarolegovich:sliding-root-nav (not served by any
// registry): child 0 is the menu, child 1 the content; opening the menu shrinks the content and
// moves it aside to show the menu, a tap on the moved content closes it again.
package com.yarolegovich.slidingrootnav;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Opening the menu at once scales the content to 0.65 about its left edge and shifts it 180dp.
 * Unlike the library, nothing is animated and there is no drag gesture; only a tap on the shifted
 * content closes the menu.
 */
public class SlidingRootNavLayout extends FrameLayout implements SlidingRootNav {

    private static final float CONTENT_SCALE = 0.65f;

    private final boolean contentClickableWhenMenuOpened;
    private boolean menuHidden = true;

    public SlidingRootNavLayout(Context context, boolean contentClickableWhenMenuOpened) {
        super(context);
        this.contentClickableWhenMenuOpened = contentClickableWhenMenuOpened;
    }

    @Override
    public boolean isMenuHidden() {
        return menuHidden;
    }

    @Override
    public void openMenu() {
        menuHidden = false;
        getChildAt(0).setVisibility(VISIBLE);
        View content = getChildAt(1);
        content.setPivotX(0);
        content.setPivotY(getHeight() / 2f);
        content.setScaleX(CONTENT_SCALE);
        content.setScaleY(CONTENT_SCALE);
        content.setTranslationX(180 * getResources().getDisplayMetrics().density);
        content.setElevation(8 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void closeMenu() {
        menuHidden = true;
        getChildAt(0).setVisibility(INVISIBLE);
        View content = getChildAt(1);
        content.setScaleX(1f);
        content.setScaleY(1f);
        content.setTranslationX(0);
        content.setElevation(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (!menuHidden && !contentClickableWhenMenuOpened && onContent(ev)) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!menuHidden && onContent(ev)) {
            if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean onContent(MotionEvent ev) {
        View content = getChildAt(1);
        return ev.getX() >= content.getX() && ev.getX() <= content.getX() + content.getWidth() * content.getScaleX();
    }
}
