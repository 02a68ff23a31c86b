/*
 * Fills a RecyclerView with rows showing each ItemInfo's app name and thumbnail, plus a download
 * control. Rows are inflated once by onCreateViewHolder and reused. onBindViewHolder fills a row
 * for a given index and gives its download control a DownloadItemClickListener built from this
 * adapter and that index.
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

public class DownloadAdapter extends RecyclerView.Adapter {
    public Context context;
    public View itemView;
    public LayoutInflater inflater;
    public ArrayList<ItemInfo> items;

    public DownloadAdapter(Context context, ArrayList<ItemInfo> items) {
        this.context = context;
        this.items = items;
        // The inflater is fetched once here so that every onCreateViewHolder call can reuse it.
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
        // The cast holds because onCreateViewHolder is the only source of holders and always
        // returns a DownloadViewHolder.
        DownloadViewHolder viewHolder = (DownloadViewHolder) holder;
        viewHolder.txt_app_name.setText(this.items.get(index).appName);
        // Glide loads the thumbnail from thumbUrl into the row's image view, tied to the adapter's
        // context.
        Glide.with(this.context).load(this.items.get(index).thumbUrl).into(viewHolder.img_thumb);
        // A new listener is attached on every bind, so a recycled row always points at the index
        // it was last bound to.
        viewHolder.img_download.setOnClickListener(new DownloadItemClickListener(this, index));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false uses its layout params without attaching the row, which
        // RecyclerView does itself; the field keeps only the most recently inflated row.
        this.itemView = this.inflater.inflate(R.layout.item_download, parent, false);
        return new DownloadViewHolder(this.itemView);
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {
        public TextView img_download;
        public ImageView img_thumb;
        public RelativeLayout relative_layout;
        public TextView txt_app_name;

        public DownloadViewHolder(View v) {
            super(v);
            this.img_download = v.findViewById(R.id.img_download);
            this.img_thumb = v.findViewById(R.id.img_thumb);
            this.txt_app_name = v.findViewById(R.id.txt_app_name);
            this.relative_layout = v.findViewById(R.id.relative_layout);
        }
    }
}
