package app.promo;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.R;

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

    public static class IconTitleViewHolder extends MenuAdapter.ItemViewHolder {

        public ImageView iconView;
        public TextView titleView;

        public IconTitleViewHolder(View itemView) {
            super(itemView);
            // These ids come from the com.karumi.dexter R class imported above.
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
