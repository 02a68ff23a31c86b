/*
 * Binds a RecyclerView whose items mix template entries (AETemplateInfo) with native ads
 * (UnifiedNativeAd), choosing the row layout from each item's runtime type. A template row shows
 * its icon, counters and name. Its buttons depend on whether the template zip already exists at a
 * path derived from the URL and update time. Download fetches that zip, use parses it into
 * NetworkUtils.templateInfo and opens media selection, and the image opens a preview.
 * mRecyclerViewItems stays null until addAll sets it, so addAll has to run before the RecyclerView
 * asks for the item count. The click listener and lastCheck are static, so every instance shares
 * them.
 */
package com.rd.veuisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.rd.downfile.utils.DownLoadUtils;
import com.rd.downfile.utils.IDownListener;
import com.rd.http.MD5;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.vecore.VirtualVideoView;
import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.AEListActivity;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SelectMediaActivity;
import com.rd.veuisdk.ae.AETemplateUtils;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.main.shared.ui.helper.AdViewHolder;
import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;

import status.video.videostatus.jojo.R;

/**
 * 场景模式适配器
 */
public class AEModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds only the templates given to addAll, kept apart from mRecyclerViewItems, so getItem and
     * update use positions that do not count ad slots.
     */
    public List<AETemplateInfo> list = new ArrayList<>();
    /**
     * Intent extra key under which the whole template object is passed to AEDetailActivity.
     */
    public static final String PARAM_AE = "param_ae_info";
    public String TAG = "AEModeAdapter";
    public boolean bCancelByUser = false;
    /**
     * The download in progress, created in download and cleared on finish, failure or cancel.
     * Because there is a single field, starting a second download replaces the reference to the
     * first.
     */
    public DownLoadUtils downLoadUtils;
    public String path1;
    /**
     * Request code handed to SelectMediaActivity.onAEMedia; the host activity's result handling
     * has to match this value.
     */
    public final int REQUEST_FOR_SELECT_MEDIA = 601;
    /**
     * Activity used for toasts, Glide loads, running on the UI thread and starting every activity
     * launched here.
     */
    public Activity ctx;

    public AEModeAdapter(Activity ctx) {
        this.ctx = ctx;
    }

    public String mStrSaveMp4FileName;

    /**
     * Scans the file first so the media store supplies a content Uri for it. Only inside the scan
     * callback is the send intent built with that Uri as the stream, and it is started through ctx
     * rather than the context argument.
     */
    public void ShareFile(Context context, String mStrSaveMp4FileName) {
        MediaScannerConnection.scanFile(context, new String[]{mStrSaveMp4FileName}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_SUBJECT, "Video Status Maker: ");
                intent.putExtra(Intent.EXTRA_TEXT, "http://share.example/app");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                ctx.startActivity(Intent.createChooser(intent, ""));
            }
        });
    }


    /**
     * Static, so the last listener set by any adapter instance is the one that display and
     * ViewClickListener call.
     */
    public static OnItemClickListener mOnItemClickListener;
    /**
     * Static selection index; the instance setters below that write this.lastCheck still write
     * this one shared field.
     */
    public static int lastCheck;

    public interface OnItemClickListener {
        void onItemClick(int id);
    }

    /**
     * Records the id before notifying, so getCurrentId already returns it while the listener runs;
     * a null listener just skips the callback.
     */
    public static void display(int id) {
        lastCheck = id;
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(id);
        }
    }

    /**
     * Returned by getItemViewType for every item that is not a native ad, template rows included.
     */
    public static final int MENU_ITEM_VIEW_TYPE = 0;

    /**
     * Returned only for items that are a UnifiedNativeAd.
     */
    public static final int UNIFIED_NATIVE_AD_VIEW_TYPE = 3;

    /**
     * Mixed list of AETemplateInfo and UnifiedNativeAd objects, stored by reference from addAll;
     * any other element type would fail the cast in onBindViewHolder.
     */
    public List<Object> mRecyclerViewItems;

    /**
     * Created lazily from the parent's context the first time a template row is inflated, then
     * reused.
     */
    public LayoutInflater mLayoutInflater;

    public ExportConfiguration mExportConfig;
    public PreferenceHelper prefsHelper;
    public InterstitialAd interstitialAd;


    /**
     * Ad rows get an AdViewHolder over the small ad layout. Every other view type, not only
     * MENU_ITEM_VIEW_TYPE, falls through to the template row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                View unifiedNativeLayoutView = LayoutInflater.from(
                        parent.getContext()).inflate(R.layout.ad_photo_unified_small_white,
                        parent, false);
                return new AdViewHolder(unifiedNativeLayoutView);
            case MENU_ITEM_VIEW_TYPE:
            default:
                if (mLayoutInflater == null) {
                    mLayoutInflater = LayoutInflater.from(parent.getContext());
                }
                View menuItemLayoutView = mLayoutInflater.inflate(R.layout.item_ae_mode_layout, parent, false);
                return new ViewHolder(menuItemLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is derived again from the item itself, so each branch's cast matches what
        // getItemViewType decided.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case UNIFIED_NATIVE_AD_VIEW_TYPE:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd)
                        mRecyclerViewItems.get(position);
                populateUnifiedNativeAdView(nativeAd, ((AdViewHolder)holder).adView);
                break;
            case MENU_ITEM_VIEW_TYPE:
            default:
                mExportConfig = SdkEntry.getSdkService().getExportConfig();
                final ViewHolder menuItemHolder = (ViewHolder) holder;
                final AETemplateInfo info = (AETemplateInfo) mRecyclerViewItems.get(position);
                // The shared video is looked up by template name, for example a template named
                // Love maps to DCIM/ShareStatus/Love.mp4. The share icon is visible only when that
                // file exists at bind time.
                final File sharedVideo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + info.getName() + ".mp4");
                if (sharedVideo.exists()) {
                    menuItemHolder.share_start.setVisibility(View.VISIBLE);
                } else {
                    menuItemHolder.share_start.setVisibility(View.GONE);
                }
                menuItemHolder.share_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path is stored in the field before sharing, and each share click
                        // overwrites it.
                        mStrSaveMp4FileName = String.valueOf(sharedVideo);
                        ShareFile(ctx, mStrSaveMp4FileName);
                    }
                });

                menuItemHolder.use.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click handlers already run on the main thread, where runOnUiThread
                        // executes the block immediately.
                        ctx.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The assignment inside the call first publishes this row's
                                // template to the shared NetworkUtils.templateInfo, then derives
                                // the local zip path from it.
                                final String dstPath = getAEFilePath(NetworkUtils.templateInfo = info);
                                try {
                                    // Parses the downloaded zip and copies the list entry's name,
                                    // icon, counts, URLs and update time onto the result before it
                                    // replaces the shared template. If parsing throws, the shared
                                    // field keeps the unparsed list entry.
                                    AETemplateInfo parsedInfo = AETemplateUtils.parseAE(dstPath);
                                    parsedInfo.setName(NetworkUtils.templateInfo.getName());
                                    parsedInfo.setIconPath(NetworkUtils.templateInfo.getIconPath());
                                    parsedInfo.setZipFile(dstPath);
                                    parsedInfo.setCoverAsp(NetworkUtils.templateInfo.getCoverAsp());
                                    parsedInfo.setMediaNum(NetworkUtils.templateInfo.getPicNum(), NetworkUtils.templateInfo.getTextNum(), NetworkUtils.templateInfo.getVideoNum());
                                    parsedInfo.setVideoUrl(NetworkUtils.templateInfo.getVideoUrl());
                                    parsedInfo.setUrl(NetworkUtils.templateInfo.getUrl());
                                    parsedInfo.setUpdatetime(NetworkUtils.templateInfo.getUpdatetime());
                                    NetworkUtils.templateInfo = parsedInfo;
                                } catch (Exception e) {
                                }
                                isEnableRepeat(info);
                                // The picture and video counts passed here come from the list
                                // entry, not from the parsed result.
                                SelectMediaActivity.onAEMedia(ctx, info.getPicNum(), info.getVideoNum(), REQUEST_FOR_SELECT_MEDIA, false);
                            }
                        });
                    }
                });
                // Tapping the image publishes this template to the shared field and opens its
                // preview.
                menuItemHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetworkUtils.templateInfo = info;
                        AEListActivity.onSelectedImp(info, ctx);
                    }
                });
                menuItemHolder.download_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the zip is already on disk this opens the detail screen, or shows a
                        // toast if the entry has no zip file set. Otherwise the download starts.
                        if (FileUtils.isExist(getAEFilePath(info))) {
                            if (info.getZipFile() == null) {
                                Toast.makeText(ctx, "null", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent = new Intent(ctx, AEDetailActivity.class);
                                intent.putExtra(PARAM_AE, info);
                                ctx.startActivity(intent);
                            }
                        } else {
                            download(info, menuItemHolder);
                        }
                    }
                });

                // The same icon URL is loaded twice as a bitmap, once into the main image and once
                // into the small icon.
                RequestBuilder<Bitmap> requestBuilder = Glide.with(ctx).asBitmap();
                requestBuilder.load(info.getIconPath());
                requestBuilder.into(menuItemHolder.mImageView);

                RequestBuilder<Bitmap> icon = Glide.with(ctx).asBitmap();
                icon.load(info.getIconPath());
                icon.into(menuItemHolder.small_icon);

                // Concatenating with an empty string passes the value as text; setText with a
                // plain int would look the number up as a string resource id.
                menuItemHolder.views.setText("" + info.getView_data());
                menuItemHolder.share.setText("" + info.getShare());
                menuItemHolder.download.setText("" + info.getDownload());
                menuItemHolder.mText.setText(info.getName());
                // Both branches hide the progress ring and download icon; only a zip already on
                // disk makes the use button visible.
                if (FileUtils.isExist(getAEFilePath(info))) {
                    menuItemHolder.donut_progress.setVisibility(View.GONE);
                    menuItemHolder.download_image.setVisibility(View.GONE);
                    menuItemHolder.use.setVisibility(View.VISIBLE);

                } else {
                    menuItemHolder.donut_progress.setVisibility(View.GONE);
                    menuItemHolder.download_image.setVisibility(View.GONE);
                    menuItemHolder.use.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    public int getItemCount() {
        System.out.println("jordannn "+mRecyclerViewItems.size());
        // Needs mRecyclerViewItems to be set by addAll; it counts ad slots and templates together.
        return mRecyclerViewItems.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Classification is by instanceof alone, so every non-ad object is treated as a template
        // row.
        Object recyclerViewItem = mRecyclerViewItems.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return UNIFIED_NATIVE_AD_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    /**
     * True only when both the video count and the text count are zero; the picture count is
     * ignored. For example, 5 pictures with no video or text gives true, while a single text slot
     * gives false.
     */
    public boolean isEnableRepeat(AETemplateInfo ae) {
        if (ae.getVideoNum() == 0 && ae.getTextNum() == 0)
            return true;
        else
            return false;
    }

    /**
     * Inner class, so each holder also refers to its adapter. All child views are looked up once
     * here and reused on every rebind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mText,views,share,download;
        public ImageView mImageView,download_image,share_start,small_icon;
        public CircleProgressBar donut_progress;
        public RelativeLayout use,rel_main_down;
        public PreviewFrameLayout previewFrame1;
        public VirtualVideoView player;

        public ViewHolder(View v) {
            super(v);
            mText = v.findViewById(R.id.tvTitle);
            download_image = v.findViewById(R.id.download_image);
            views = v.findViewById(R.id.views);
            share = v.findViewById(R.id.share);
            download = v.findViewById(R.id.download);
            mImageView = v.findViewById(R.id.ivItemImage);
            small_icon = v.findViewById(R.id.small_icon);
            donut_progress = v.findViewById(R.id.donut_progress);
            share_start = v.findViewById(R.id.share_start);
            use = v.findViewById(R.id.use);
            rel_main_down = v.findViewById(R.id.rel_main_down);
            previewFrame1 = v.findViewById(R.id.previewFrame1);
            player = v.findViewById(R.id.player);
            // Each new holder replaces the adapter's prefsHelper with a new PreferenceHelper.
            prefsHelper =new PreferenceHelper(ctx);
        }


    }
    /**
     * A non-empty data path counts as already available and jumps straight to the use state
     * without downloading. Otherwise a zero result from the network check stops with a toast, and
     * any other value starts the download.
     */
    private void download( final AETemplateInfo info, final ViewHolder menuViewHolder) {
            if (TextUtils.isEmpty(info.getDataPath())) {

                if (CoreUtils.checkNetworkInfo(ctx) == 0) {
                    Toast.makeText(ctx, "please check the network!", Toast.LENGTH_SHORT).show();
                } else {
                    // Switches the row to its downloading state before the transfer starts; the
                    // callbacks below update the same holder.
                    menuViewHolder.donut_progress.setVisibility(View.VISIBLE);
                    menuViewHolder.use.setVisibility(View.GONE);
                    menuViewHolder.download_image.setVisibility(View.GONE);

                    String aeFilePath = getAEFilePath(info);
                    bCancelByUser = false;
                        // The URL's hash code serves as the download id, and the file is written
                        // directly to the path getAEFilePath will later test.
                        downLoadUtils = new DownLoadUtils(ctx, info.getUrl().hashCode(), info.getUrl(), aeFilePath);
                        downLoadUtils.setInterval(1);
                        downLoadUtils.setItemTime(100);
                        downLoadUtils.DownFile(new IDownListener() {
                            @Override
                            public void onProgress(long userID, int percent) {
                                // Feeds the reported percent straight into the progress ring.
                                menuViewHolder.donut_progress.setProgress(percent);
                            }

                            @Override
                            public void onFailed(long userID, int code) {
                                // The reference is cleared first. An error code of -1 gets the
                                // network toast, and any file left at the target path is deleted
                                // so later existence checks do not treat a partial zip as
                                // downloaded.
                                downLoadUtils = null;
                                if (code == -1)
                                    Toast.makeText(ctx, "please check the network!", Toast.LENGTH_SHORT).show();
                                String path = getAEFilePath(info);
                                if (FileUtils.isExist(path)) {
                                    new File(path).delete();
                                }
                            }

                            @Override
                            public void Canceled(long userID) {

                                // Cancelling only clears the reference; the row's views are left
                                // in whatever state they were in.
                                downLoadUtils = null;
                            }

                            @Override
                            public void Finished(long userID, String filename) {
                                // On success the row switches to its use state, the same layout a
                                // bind shows once the zip exists.
                                menuViewHolder.donut_progress.setVisibility(View.GONE);
                                menuViewHolder.download_image.setVisibility(View.GONE);
                                menuViewHolder.use.setVisibility(View.VISIBLE);
                                downLoadUtils = null;
                                new File(getAEFilePath(info)).exists();
                            }

                        });
                    }
            } else {
                menuViewHolder.donut_progress.setVisibility(View.GONE);
                menuViewHolder.download_image.setVisibility(View.GONE);
                menuViewHolder.use.setVisibility(View.VISIBLE);
            }
    }

    /**
     * The name is the URL's MD5 followed directly by the update time. For example, an MD5 of abc
     * and an update time of 1500 give abc1500.zip under the template directory, so a changed
     * update time makes the template count as not downloaded.
     */
    public static String getAEFilePath(AETemplateInfo info) {
        return PathUtils.getRdAEPath() + "/" + MD5.getMD5(info.getUrl()) + info.getUpdatetime() + ".zip";
    }

    /**
     * Returns null for any index outside the list; with 3 templates, position 3 or -1 both return
     * null.
     */
    public AETemplateInfo getItem(int position) {
        // Returns null for any position outside the template list.
        if (position >= 0 && position <= list.size() - 1)
            return list.get(position);
        return null;
    }

    /**
     * Replaces list with a fresh copy of col, which is empty when col is null or empty. The mixed
     * list is kept as the same object, so the caller's later changes to it show up on the next
     * bind.
     */
    public void addAll(List<AETemplateInfo> col,List<Object> RecyclerViewItem) {
        list = new ArrayList<>();
        if (col != null && col.size() > 0)
            list.addAll(col);

        mRecyclerViewItems = RecyclerViewItem;
        notifyDataSetChanged();
    }

    /**
     * Negative positions and null templates are ignored. Only list changes, not
     * mRecyclerViewItems, and nothing is notified, so visible rows keep their old data until the
     * next rebind.
     */
    public void update(int position, AETemplateInfo info) {
        if (position < 0)
            return;
        if (info == null) {
            return;
        }
        list.set(position, info);
    }

    /**
     * Releases the interstitial ad only if one has been assigned to the field.
     */
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }

    /**
     * Static field, so this replaces the listener for every adapter instance.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getCurrentId() {
        return lastCheck;
    }

    /**
     * Writes the shared static index and rebinds every row.
     */
    public void setdownStart(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * Same effect as setdownStart: it updates the shared index and rebinds all rows.
     */
    public void onItemChecked(int lastCheck) {
        this.lastCheck = lastCheck;
        notifyDataSetChanged();
    }

    /**
     * The position defaults to 0 until setPosition is called, and a click reports whatever
     * position was last set.
     */
    public class ViewClickListener implements View.OnClickListener {
        public int position;

        @Override
        public void onClick(View v) {
            lastCheck = position;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(lastCheck);
            }
        }
        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * Chooses the media view when the ad has video, and otherwise the image view with the first
     * image. The try block leaves the image empty if the ad has no images. After the asset views
     * are registered and filled, a missing icon is hidden with GONE, while a missing price or
     * store uses INVISIBLE and keeps its space.
     */
    public static void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                                    UnifiedNativeAdView adView) {
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        MediaView mediaView = adView.findViewById(R.id.ad_media);

        ImageView mainImageView = adView.findViewById(R.id.ad_image);
        // Only one of the media view and the image view stays visible, depending on whether the ad
        // carries video.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAd.getImages();
            try {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }catch (Exception e){}
        }
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        // Called last, after every asset view is registered and filled, to attach the ad to this
        // view.
        adView.setNativeAd(nativeAd);
    }
}
