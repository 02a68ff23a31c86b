package app.promo;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import status.video.videostatus.jojo.R;

/**
 * Menu item holding an icon and title. The size and color fields stay 0 unless set elsewhere.
 */
public class IconTitleItem extends ListItemBase<IconTitleItem.IconTitleViewHolder>{

    public Drawable icon;
    public String title;

    public int iconHeight;
    public int iconWidth;

    public int titleSize;
    public int titleColor;

    public IconTitleItem(Drawable icon, String title) {
        this.icon=icon;
        this.title=title;
    }

    @Override
    public IconTitleViewHolder createViewHolder(ViewGroup parent) {
        return new IconTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option, parent, false));
    }

    /**
     * The checked row shows titleSize and iconHeight as text and icon colours, the others
     * titleColor and iconWidth.
     */
    @Override
    public void bindViewHolder(IconTitleViewHolder holder) {
        holder.titleView.setText(title);
        holder.iconView.setImageDrawable(icon);
        holder.titleView.setTextColor(checked ? titleSize : titleColor);
        holder.iconView.setColorFilter(checked ? iconHeight : iconWidth);
        holder.itemView.setActivated(checked);
    }

    public static class IconTitleViewHolder extends MenuAdapter.ItemViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public IconTitleViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
