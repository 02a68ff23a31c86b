package app.main.shared.ui.helper;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * A list row holding a native ad view (the row's root).
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public UnifiedNativeAdView adView;

    public AdViewHolder(View view) {
        super(view);
        adView = (UnifiedNativeAdView) view;
    }
}
