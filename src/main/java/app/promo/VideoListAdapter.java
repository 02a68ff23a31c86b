/*
 * Binds a list of video file paths to grid cards with the file name, a Glide thumbnail, a delete
 * button and tap-to-play. Each bind gives the row new VideoDeleteListener and VideoOpenListener
 * instances holding that position. Each bind also replaces the adapter's shared currentPath and
 * dialogBuilder, which therefore belong to the last row bound.
 */
package app.promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import status.video.videostatus.jojo.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {
    public Context context;
    public String currentPath;
    public AlertDialog.Builder dialogBuilder;
    /**
     * The list passed in is stored as given; VideoDeleteListener removes entries from it, so the
     * caller's list shrinks too.
     */
    public List<String> paths;

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public TextView title;
        public ImageView thumbnail;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.thumbnail = itemView.findViewById(R.id.ivItemImage);
            this.deleteButton = itemView.findViewById(R.id.delete);
        }
    }

    public VideoListAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.creation_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        this.currentPath = this.paths.get(position);
        // Keeps the text after the last '/', so "/a/b/clip.mp4" gives "clip.mp4"; a path without
        // '/' stays whole, since lastIndexOf returns -1.
        String fileName = this.currentPath.substring(this.currentPath.lastIndexOf("/") + 1);
        holder.title.setText(new StringBuilder(String.valueOf(fileName)).toString());
        // Made fresh on every bind, so VideoDeleteListener always uses the builder from the latest
        // bind with this adapter's context.
        this.dialogBuilder = new AlertDialog.Builder(this.context);
        Glide.with(this.context).load(this.currentPath).into(holder.thumbnail);
        holder.deleteButton.setOnClickListener(new VideoDeleteListener(this, position));
        holder.thumbnail.setOnClickListener(new VideoOpenListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.paths.size();
    }
}
