/*
 * Shows app entries in a RecyclerView grid, each cell with a name, a Glide-loaded thumbnail and a
 * download button. Holders come from the item_download_top6 layout. At bind time the button gets a
 * DownloadClickListener holding this adapter and the cell's position, so the listener reaches the
 * entries through the adapter's public fields.
 */
package app.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import status.video.videostatus.jojo.R;

public class AppGridAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    public ArrayList<ItemInfo> items;
    /**
     * Only the view most recently inflated by onCreateViewHolder; each new holder replaces it, so
     * it tracks no particular row.
     */
    public View currentView;

    public AppGridAdapter(Context context, ArrayList<ItemInfo> items) {
        this.context=context;
        this.items=items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public class AppGridViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView appName;
        public TextView downloadButton;

        public RelativeLayout container;

        public AppGridViewHolder(View view) {
            super(view);

            downloadButton = view.findViewById(R.id.img_download);
            thumb = view.findViewById(R.id.img_thumb);
            appName = view.findViewById(R.id.txt_app_name);
            container = view.findViewById(R.id.relative_layout);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell view to the parent itself.
        currentView = inflater.inflate(R.layout.item_download_top6, viewGroup, false);
        AppGridViewHolder holder = new AppGridViewHolder(currentView);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)  {
        final AppGridViewHolder holder = (AppGridViewHolder) viewHolder;



        holder.appName.setText(items.get(position).appName);
        Glide.with(context).load(items.get(position).thumbUrl).into(holder.thumb);
        // The position is fixed now; if items changes without a rebind, the listener still uses
        // the old index.
        holder.downloadButton.setOnClickListener(new DownloadClickListener(this, position));


    }

    @Override
    public int getItemCount() {
        // The cell count follows the list size, so an empty list shows no cells.
        return items.size();
    }
}
