/*
 * Shows AE templates as cards with the cover's aspect ratio, the name and an icon loaded by Glide,
 * and opens the AE detail screen for a tapped card. Each created view keeps its own click listener
 * as its tag. Binding writes the current position into that listener, so a reused view opens the
 * template it now shows. The click looks the template up in the static
 * OfflineAEListActivity.templates rather than in this adapter's list, so the two must hold the
 * same order for the tapped card to match.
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.ArrayList;
import java.util.List;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.OfflineAEListActivity;
import status.video.videostatus.jojo.Utils.OfflineAEListActivity.ListClickHandler;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public final Context context;
    public LayoutInflater inflater;

    /**
     * TemplateListener declares no methods; the click handler casts it to ListClickHandler, so
     * only that type works here.
     */
    public TemplateListener listener;
    public int selectedPosition;
    /**
     * The constructor replaces this empty list with the list it is given.
     */
    public List<AETemplateInfo> templates = new ArrayList();

    public interface TemplateListener {
    }

    public class TemplateClickListener implements View.OnClickListener {
        public int position;

        @Override
        public void onClick(View v) {
            selectedPosition = position;
            if (listener != null) {
                // The cast gives access to the handler's activity, which gotoAEDetail needs to
                // start the detail screen.
                ListClickHandler handler = (ListClickHandler) listener;
                Activity activity = handler.activity;
                AETemplateInfo templateInfo = OfflineAEListActivity.templates.get(selectedPosition);
                AEDetailActivity.gotoAEDetail(activity, templateInfo, 700);
            }
        }
    }

    public class TemplateViewHolder extends RecyclerView.ViewHolder {
        public PreviewFrameLayout previewFrame;
        public TextView title;
        public SimpleDraweeView thumbnail;
        public ImageView useIcon;

        public TemplateViewHolder(View itemView) {
            super(itemView);
            this.previewFrame = itemView.findViewById(R.id.previewFrame);
            this.title = itemView.findViewById(R.id.tvTitle);
            this.thumbnail = itemView.findViewById(R.id.ivItemImage);
            this.useIcon = itemView.findViewById(R.id.use);
        }
    }

    public TemplateAdapter(Context context, List<AETemplateInfo> list) {
        this.context = context;
        this.templates = list;
    }

    @Override
    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.inflater == null) {
            this.inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = this.inflater.inflate(R.layout.item_offline_template, parent, false);
        TemplateClickListener clickListener = new TemplateClickListener();
        itemView.setOnClickListener(clickListener);
        // The tag lets onBindViewHolder reach this listener without a field on the holder.
        itemView.setTag(clickListener);
        return new TemplateViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as the view type gives each position its own type, so a holder is
        // only reused for the position it was created for.
        return position;
    }

    @Override
    public void onBindViewHolder(TemplateViewHolder holder, int position) {
        ((TemplateClickListener) holder.itemView.getTag()).position = position;
        AETemplateInfo template = this.templates.get(position);
        // Sets the frame's aspect ratio from the template before the image loads, so each card has
        // its final shape while Glide loads.
        holder.previewFrame.setAspectRatio(template.getCoverAsp());
        holder.title.setText(template.getName());
        Glide.with(this.context).asBitmap().load(template.getIconPath()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return this.templates.size();
    }
}
