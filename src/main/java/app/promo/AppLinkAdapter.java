/*
 * Binds AppItem entries to rows built from the item_download layout, showing each icon through
 * Glide and its title. A tap anywhere on the row goes to an AppLinkClickListener, which reads
 * links and context back from this adapter. Those fields therefore serve both binding and the
 * click.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import app.ads.AppItem;
import status.video.videostatus.jojo.R;

/**
 * Adapter to display promoted app names and icons.
 */
public class AppLinkAdapter extends RecyclerView.Adapter {

    /**
     * An Activity rather than a plain Context, because the click listener starts the link's
     * activity from it.
     */
    public Activity context;
    public List<AppItem> links;
    public LayoutInflater inflater;
    /**
     * Holds only the most recently inflated row view; each onCreateViewHolder call replaces it.
     */
    public View currentView;


    public AppLinkAdapter(Activity context, List<AppItem> links) {
        this.context = context;
        this.links=links;
        inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * View holder for an app link item in the
     * {@link AppLinkAdapter}.
     */
    public class AppLinkViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public TextView appName;

        public AppLinkViewHolder(View view) {
            super(view);

            thumb = view.findViewById(R.id.img_thumb);
            appName = view.findViewById(R.id.txt_app_name);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        currentView = inflater.inflate(R.layout.item_download, viewGroup, false);
        AppLinkViewHolder holder = new AppLinkViewHolder(currentView);

        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppLinkViewHolder holder = (AppLinkViewHolder) viewHolder;


        Glide.with(this.context)
                .load(links.get(position).icon)
                .into(holder.thumb);

        holder.appName.setText(links.get(position).title);
        // The listener keeps the position of this bind; a row rebound at another position gets a
        // new listener.
        holder.itemView.setOnClickListener(new AppLinkClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return links.size();
    }
}
