package app.promo;

import android.view.ViewGroup;

/**
 * One row of the drawer menu: it makes the view holder of its kind and binds itself to it.
 */
public abstract class ListItemBase<T extends MenuAdapter.ItemViewHolder> {

    public boolean checked;

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder);

    public boolean isSelectable() {
        return true;
    }
}
