/*
 * Shows a dialog for choosing video compression settings, prefilled from the source video's
 * metadata and from a private copy of the caller's ConfigData. The constructor does all the work:
 * it builds the dialog, fills the fields and shows it. The two check listeners write the switch
 * states into the shared config as they change. On confirm, the text fields are parsed into the
 * same config, the SDK's compression configuration is built from it, compression starts on the
 * owning MainPageActivity, and the dialog is dismissed, which also fires the listener that was
 * passed in.
 */
package app.ui.compress;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SdkService;
import com.rd.veuisdk.manager.CompressConfiguration;
import com.rd.veuisdk.manager.VideoMetadataRetriever;

import java.util.Locale;

import app.promo.DismissListener;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.MainPageActivity;
import status.video.videostatus.jojo.Utils.dialog.ConfigData;

public class CompressConfigDialog {
    public Activity activity;
    public final RelativeLayout adView;
    public final RelativeLayout cancelButton;
    public final LinearLayout bannerContainer;
    public EditText bitrateV;
    public final RelativeLayout confirmButton;
    /**
     * Working copy that the switches and the confirm handler edit. It starts as a copy of the
     * constructor's ConfigData, so the caller's object is left unchanged.
     */
    public ConfigData config = new ConfigData();
    public Dialog dialog;
    public EditText etheight;
    public EditText etwidth;
    public EditText fps;
    public TextView frame_txt;
    public Switch hwcode;
    public TextView length;
    public VideoMetadataRetriever metadataRetriever;
    public TextView ratio;
    public CheckBox watermark;
    public EditText watermarkX;
    public EditText watermarkXZoom;
    public EditText watermarkY;
    public EditText watermarkYZoom;

    /**
     * compressConfirmListener must be a DismissListener, because the confirm handler casts it. The
     * retriever must also report a numeric bitrate, or Integer.parseInt throws out of this
     * constructor.
     */
    public CompressConfigDialog(Activity activity, CompressDialogListener compressConfirmListener, VideoMetadataRetriever videoInfo, ConfigData videoConfig) {
        this.activity = activity;
        this.metadataRetriever = videoInfo;

        // Copy the given settings through a parcel so edits do not touch the caller's object
        ConfigData configData = this.config;
        Parcel parcel = Parcel.obtain();
        videoConfig.writeToParcel(parcel, 0);
        // Writing leaves the parcel position at the end, so it must be rewound to 0 before reading
        // the same data back.
        parcel.setDataPosition(0);
        configData.readFromParcel(parcel);
        // The parcel is recycled once the copy is read, returning it to the pool.
        parcel.recycle();

        View view = this.activity.getLayoutInflater().inflate(R.layout.compress_config_dialog, null);
        this.dialog = new Dialog(this.activity, R.style.DialogTheme);
        this.dialog.setContentView(view);
        this.dialog.setCancelable(true);
        this.length = view.findViewById(R.id.srcSize);
        this.frame_txt = view.findViewById(R.id.srcFrame);
        this.ratio = view.findViewById(R.id.srcEncodingBitRate);

        this.hwcode = view.findViewById(R.id.swEnableHWcode);
        // The listener is attached before setChecked, so if the initial state changes the switch,
        // it only writes the stored value back into config.
        this.hwcode.setOnCheckedChangeListener(new HwCodeCheckListener(this));
        this.hwcode.setChecked(this.config.isAligned);
        this.watermark = view.findViewById(R.id.compressWatermark);
        this.watermark.setOnCheckedChangeListener(new WatermarkCheckListener(this));
        // Same order as the hardware switch: setting the stored flag through the listener leaves
        // config.isCentered unchanged.
        this.watermark.setChecked(this.config.isCentered);
        this.fps = view.findViewById(R.id.etCompressFrameRate);
        this.watermarkX = view.findViewById(R.id.etCompressWatermarkXAxis);
        this.watermarkY = view.findViewById(R.id.etCompressWatermarkYAxis);
        this.watermarkXZoom = view.findViewById(R.id.etCompressWatermarkXZoom);
        this.watermarkYZoom = view.findViewById(R.id.etCompressWatermarkYZoom);
        if (this.config.previewRect != null) {
            // A zero coordinate leaves its field empty, and on confirm an empty field parses back
            // to 0, so zero values survive the round trip.
            if (this.config.previewRect.left != 0.0f) {
                this.watermarkX.setText("" + this.config.previewRect.left);
            }
            if (this.config.previewRect.top != 0.0f) {
                this.watermarkY.setText("" + this.config.previewRect.top);
            }
            if (this.config.previewRect.right != 0.0f) {
                this.watermarkXZoom.setText("" + this.config.previewRect.right);
            }
            if (this.config.previewRect.bottom != 0.0f) {
                this.watermarkYZoom.setText("" + this.config.previewRect.bottom);
            }
        }

        this.bitrateV = view.findViewById(R.id.etCompressBitRate);
        this.etwidth = view.findViewById(R.id.etCompressVideoWidth);
        this.etheight = view.findViewById(R.id.etCompressVideoHeight);

        String orgWidth = this.metadataRetriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String orgHeight = this.metadataRetriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String frame = this.metadataRetriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_FRAME_RATE);
        // Shown as width*height, for example 1920*1080.
        String widthAndHeight = orgWidth + "*" + orgHeight;
        int bitRate = Integer.parseInt(this.metadataRetriever.extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_BITRATE));
        this.length.setText(widthAndHeight);
        this.frame_txt.setText(frame);
        // Integer division drops the last three digits before scaling. For example, 2345678
        // becomes 2345, then 2.345, and is shown as "2.345 M".
        this.ratio.setText((((double) (bitRate / 1000)) / 1000.0d) + " M");
        // The editable field rounds to two places, so 2345678 gives "2.35". Locale.US forces a dot
        // as the decimal mark, which Float.valueOf can parse back on confirm.
        this.bitrateV.setText(String.format(Locale.US, "%.2f", Float.valueOf(bitRate / 1000.0f / 1000.0f)));
        this.etwidth.setText(orgWidth);
        this.etheight.setText(orgHeight);
        this.fps.setText(frame);
        // These lookups go through the dialog, which works because setContentView has already
        // installed the inflated layout.
        this.cancelButton = this.dialog.findViewById(R.id.cancel);
        this.confirmButton = this.dialog.findViewById(R.id.yes);
        this.adView = this.dialog.findViewById(R.id.adView);
        this.bannerContainer = this.dialog.findViewById(R.id.banner_container);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CompressConfigDialog.this.dialog.dismiss();
            }
        });
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame-rate text is stored in config.bitrate, which is later passed to
                // setFrameRate. An empty field defaults to 25.
                if (CompressConfigDialog.this.fps != null) {
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.fps.getText())) {
                        CompressConfigDialog.this.config.bitrate = Integer.valueOf(CompressConfigDialog.this.fps.getText().toString());
                    } else {
                        CompressConfigDialog.this.config.bitrate = 25;
                    }
                }
                if (CompressConfigDialog.this.bitrateV != null) {
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.bitrateV.getText())) {
                        // The bitrate text, in the same M units shown above, goes into
                        // config.ratio and then to setBitRate. An empty field gives 0.
                        CompressConfigDialog.this.config.ratio = Float.valueOf(CompressConfigDialog.this.bitrateV.getText().toString()).floatValue();
                    } else {
                        CompressConfigDialog.this.config.ratio = 0.0d;
                    }
                }
                if (CompressConfigDialog.this.etwidth != null) {
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.etwidth.getText())) {
                        // Width text goes into config.paddingTop and height text into
                        // config.paddingBottom; these become the two arguments of setVideoSize. An
                        // empty field gives 0.
                        CompressConfigDialog.this.config.paddingTop = Integer.valueOf(CompressConfigDialog.this.etwidth.getText().toString());
                    } else {
                        CompressConfigDialog.this.config.paddingTop = 0;
                    }
                }
                if (CompressConfigDialog.this.etheight != null) {
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.etheight.getText())) {
                        CompressConfigDialog.this.config.paddingBottom = Integer.valueOf(CompressConfigDialog.this.etheight.getText().toString());
                    } else {
                        CompressConfigDialog.this.config.paddingBottom = 0;
                    }
                }
                // Only watermarkX is null-checked, and the other three fields are read under the
                // same guard. Each empty field counts as 0.
                if (CompressConfigDialog.this.watermarkX != null) {
                    float left = 0.0f;
                    float top = 0.0f;
                    float right = 0.0f;
                    float bottom = 0.0f;
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.watermarkX.getText())) {
                        left = Float.valueOf(CompressConfigDialog.this.watermarkX.getText().toString()).floatValue();
                    }
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.watermarkY.getText())) {
                        top = Float.valueOf(CompressConfigDialog.this.watermarkY.getText().toString()).floatValue();
                    }
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.watermarkXZoom.getText())) {
                        right = Float.valueOf(CompressConfigDialog.this.watermarkXZoom.getText().toString()).floatValue();
                    }
                    if (!TextUtils.isEmpty(CompressConfigDialog.this.watermarkYZoom.getText())) {
                        bottom = Float.valueOf(CompressConfigDialog.this.watermarkYZoom.getText().toString()).floatValue();
                    }
                    // The rect is created on first use and then set in place in left, top, right,
                    // bottom order.
                    if (CompressConfigDialog.this.config.previewRect == null) {
                        CompressConfigDialog.this.config.previewRect = new RectF();
                    }
                    CompressConfigDialog.this.config.previewRect.set(left, top, right, bottom);
                }
                // Apply the chosen settings to the SDK and start compressing the selected video
                ConfigData data = CompressConfigDialog.this.config;
                // This cast throws ClassCastException if the listener given to the constructor is
                // not a DismissListener.
                DismissListener listener = (DismissListener) compressConfirmListener;
                SdkService sdkService = SdkEntry.getSdkService();
                // Without an SDK service the configuration step is skipped, but compression is
                // still started below.
                if (sdkService != null) {
                    sdkService.initCompressConfiguration(new CompressConfiguration.Builder().enableHWCode(data.isAligned)
                            .setBitRate(data.ratio).setFrameRate(data.bitrate).enableWatermark(data.isCentered)
                            .setWatermarkPosition(data.previewRect)
                            .setVideoSize(data.paddingTop, data.paddingBottom)
                            .setSavePath(Environment.getExternalStorageDirectory() + "/DCIM/JoJoVideoStatus").get());
                }
                // The activity comes from listener.owner.activity, and its compressCallback
                // receives the result.
                MainPageActivity mainActivity = listener.owner.activity;
                // listener.tag names the video to compress, and this call runs whether or not the
                // configuration above was applied.
                SdkEntry.onCompressVideo(mainActivity, listener.tag, mainActivity.compressCallback);
                // Dismissing also runs the dismiss listener registered below.
                CompressConfigDialog.this.dialog.dismiss();
            }
        });
        // The same listener fires after confirm, after the cancel button and after any other
        // dismissal, since the dialog is cancelable.
        this.dialog.setOnDismissListener(compressConfirmListener);
        this.dialog.show();
    }
}
