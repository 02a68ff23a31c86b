/*
 * List item that inflates item_option into an IconTitleViewHolder. On bind it writes the title and
 * icon and picks colors by the inherited checked flag. The same flag sets the row's activated
 * state, so state selectors in the layout can react to it.
 */
package app.promo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import status.video.videostatus.jojo.R;

/**
 * Menu item holding an icon and title. The color fields stay 0 unless set elsewhere.
 */
public class IconTitleItem extends ListItemBase<IconTitleItem.IconTitleViewHolder>{

    public Drawable icon;
    public String title;

    public int checkedIconColor;
    public int iconColor;

    public int checkedTitleColor;
    public int titleColor;

    public IconTitleItem(Drawable icon, String title) {
        this.icon=icon;
        this.title=title;
    }

    @Override
    public IconTitleViewHolder createViewHolder(ViewGroup parent) {
        return new IconTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    @Override
    public void bindViewHolder(IconTitleViewHolder holder) {
        holder.titleView.setText(title);
        holder.iconView.setImageDrawable(icon);
        // When checked is true the checked colors apply, otherwise the normal ones; all four are
        // public ints set directly.
        holder.titleView.setTextColor(checked ? checkedTitleColor : titleColor);
        // setColorFilter(int) tints with PorterDuff SRC_ATOP, so the chosen color covers the
        // drawable wherever the drawable is opaque.
        holder.iconView.setColorFilter(checked ? checkedIconColor : iconColor);
        holder.itemView.setActivated(checked);
    }

    /**
     * Looks up the icon and title views once at construction, so binding does no view searches.
     */
    public static class IconTitleViewHolder extends MenuAdapter.ItemViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public IconTitleViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
        }
    }

}
