/*
 * Hosts the app's home screen: a three-page pager switched by bottom buttons, a sliding left
 * drawer, and the hub for every video-editing flow started from here. onCreate restores a
 * ConfigData from preferences, pushes it into the editing service through initSdkConfig, and
 * registers one ActivityResultCallback per request code in resultCallbacks. onActivityResult looks
 * up the callback for the returning request code and lets it act. Many callbacks open a further
 * screen whose result comes back under another code, so results chain, for example 111 to 112 to
 * 102. Request 102 lands on editResult, which exports and plays the output through exportAndPlay.
 * config and watermarkPath must be set before initSdkConfig and before any callback that reads
 * them runs, which the order in onCreate ensures.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ads.master.AdConfig;
import app.ads.master.NetworkDialogClickListener;
import app.pack.PackHelper;
import app.promo.IconTitleItem;
import app.promo.ListItemBase;
import app.promo.MenuAdapter;
import app.promo.NetworkUtils;
import app.tabs.MainPagerAdapter;

import com.google.android.gms.ads.AdListener;
import com.rd.ve.demo.utils.SDKUtils;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.Scene;
import com.rd.vecore.models.Trailer;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.Watermark;
import com.rd.veuisdk.AEPreviewActivity;
import com.rd.veuisdk.SdkEntry;
import com.rd.veuisdk.SdkService;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.callback.ICompressVideoCallback;
import com.rd.veuisdk.manager.CameraConfiguration;
import com.rd.veuisdk.manager.EditObject;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.FaceuInfo;
import com.rd.veuisdk.manager.TrimConfiguration;
import com.rd.veuisdk.manager.UIConfiguration;
import com.rd.veuisdk.manager.VideoMetadataRetriever;
import com.ru.admaster.App_Update;
import com.ru.admaster.Get_All_ID;
import com.ru.admaster.Google_Intertitial;
import com.yarolegovich.slidingrootnav.SlidingRootNav;
import com.yarolegovich.slidingrootnav.SlidingRootNavBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.dialog.ConfigData;

/**
 * Implements the drawer adapter's listener so that drawer rows reach onItemSelected.
 */
public class MainPageActivity extends AppCompatActivity implements MenuAdapter.OnMenuItemClickListener {
  
    /**
     * Swiping is turned off in onCreate, so pages change only through setCurrentItem calls from
     * the bottom buttons and the drawer.
     */
    public CustomViewPager viewPager;
    /**
     * Assigned in onCreate after the page listener is installed; onPageSelected uses the home,
     * creation and setting buttons to show which of pages 0 to 2 is current, while callerIdButton
     * opens a store page instead.
     */
    public ImageView homeButton, creationButton, callerIdButton, settingButton;

    /**
     * Parallel arrays read at the same index by createMenuItem, one entry per drawer row; the nine
     * rows built in onCreate need at least nine entries in each.
     */
    public Drawable[] menuIcons;
    public String[] menuTitles;

    /**
     * Set to the watermark asset in onCreate before initSdkConfig reads it; exportVideoResult also
     * builds its Watermark from it.
     */
    public String watermarkPath = null;
    public MainPagerAdapter pagerAdapter;

    /**
     * Gate used by VideoImportListener: it opens the compress dialog only while this is false and
     * sets it to true once the dialog is created.
     */
    public boolean isProcessing;
    /**
     * Returned by the drawer builder in onCreate; onItemSelected closes it after handling a row.
     */
    public SlidingRootNav drawerRoot;
    /**
     * Editing settings restored from the "demo" preferences in onCreate; read by initSdkConfig,
     * applyTrimConfig and mvEditResult, and handed to the compress dialog.
     */
    public ConfigData config;


    /**
     * Maps request codes to callbacks; created on the first registerResultCallback call, and stays
     * null until then, which onActivityResult checks for.
     */
    public SparseArray<ActivityResultCallback> resultCallbacks;


    /**
     * Handles request 101, the album that mvEditResult opens on result code 10. Result code 11
     * starts recording under request 100, so the user can move between camera and album
     * repeatedly.
     */
    public ActivityResultCallback albumCombineResult = new ActivityResultCallback() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            String txt = "";
            if (resultCode == 11) {
                SdkEntry.record(context, 100);
            } else if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                for (String path : ls) {
                    txt = txt + path + "\n";
                }
            }
        }
    };


    /**
     * Handles request 1012: plays the first selected path when it is non-empty.
     */
    public ActivityResultCallback playVideoResult = new ActivityResultCallback() {
        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    SDKUtils.onPlayVideo(context, ls.get(0));
                }
            }
        }
    };

    /**
     * Drives a progress dialog for video compression, in this order: onCompressStart builds and
     * shows it, onProgress updates it, and onCompressComplete or onCompressError closes it. The
     * dialog and progress bar live in this object's fields between those calls.
     */
    public ICompressVideoCallback compressCallback = new ICompressVideoCallback() {
        Date date;
        Dialog dialog;
        ProgressBar progressBar;
        Button btnCancel;

        @Override
        public void onCompressComplete(String out) {
            long endDate = new Date(System.currentTimeMillis()).getTime();
            long time = date.getTime();
            VideoMetadataRetriever metadataRetriever = new VideoMetadataRetriever();
            metadataRetriever.setDataSource(out);
            Float duration = Float.valueOf(metadataRetriever
                    .extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_DURATION));
            // The compressed file is handed to export and playback before the progress dialog is
            // closed.
            exportAndPlay(MainPageActivity.this, out);


            // Clearing the field after dismissing means a second end callback finds null and does
            // nothing.
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onCompressError(String out) {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        }

        @Override
        public void onCompressStart() {
            date = new Date(System.currentTimeMillis());
            View view = LayoutInflater.from(MainPageActivity.this)
                    .inflate(R.layout.progress_view, null);
            dialog = new Dialog(MainPageActivity.this,
                    R.style.DialogTheme);
            dialog.setContentView(view);
            // Not cancelable, so the back key cannot hide the dialog; the cancel button is the
            // only way out, and it also stops the compression.
            dialog.setCancelable(false);
            progressBar = view
                    .findViewById(R.id.pbCompress);
            btnCancel = view
                    .findViewById(R.id.btnCancelCompress);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SdkEntry.cancelCompressVideo();
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        @Override
        public void onProgress(int index, int total) {
            // The bar exists only after onCompressStart; before that, progress is ignored. With
            // index 3 and total 10, max becomes 10 and the bar fills to 30 percent.
            if (progressBar != null) {
                progressBar.setMax(total);
                progressBar.setProgress(index);
            }
        }
    };

    /**
     * Shared end point for compress, edit, camera and export results: the output is first handed
     * to the export helper and then opened for playback, always with the same path.
     */
    public static void exportAndPlay(MainPageActivity mainPageActivity, String out) {
        SDKUtils.onVideoExport(mainPageActivity, out);
        SDKUtils.onPlayVideo(mainPageActivity, out);
    }

    /**
     * Handles request 1040: sends the selected media to the animation screen with its flag false,
     * the only difference from animationResult, which passes true. Both return under 102 to
     * editResult.
     */
    public ActivityResultCallback noTitleAnimationResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0)
                    SdkEntry.onAnimation(MainPageActivity.this, ls, false, 102);
            }
        }
    };

    /**
     * Handles request 102, where most chains end: a non-null edit_result path is exported and
     * played, and a missing intent or path leaves nothing to do.
     */
    public ActivityResultCallback editResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                // 单视频编辑返回
                if (data != null)
                {
                    String path = data
                            .getStringExtra("edit_result");
                    String mimeType = data
                            .getStringExtra("mime_type");
                    if (path != null)
                        exportAndPlay(MainPageActivity.this, path);
                }
            }
        }
    };
    /**
     * Handles request 103, the trim screen that trimAndEditResult opens; it reads the trim times,
     * the crop rectangle and the media path from the result.
     */
    public ActivityResultCallback trimResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                // 视频单文件处理
                float startTime = data.getFloatExtra(
                        "trim_start_time", 0);
                float endTime = data.getFloatExtra(
                        "trim_end_time", 0);
                String path = data.getStringExtra("trim_media_path");
                Rect rect = data.getParcelableExtra(
                        "trim_crop_rect");
                String msg;
                // The times are included only when both are nonzero; start 2.0 with end 0 takes
                // the crop-only branch.
                if (startTime != 0 && endTime != 0) {
                    msg = "截取开始时间:" + startTime + "s,结束时间:" + endTime
                            + "s\n裁剪区域：" + rect + "...视频:" + path;
                } else {
                    msg = "裁剪区域：" + rect + "...视频:" + path;
                }
             
            }
        }
    };

    /**
     * Handles request 104: loads the trim settings from config into the service, then trims the
     * first selected video under request 103. The configuration has to be loaded first, because
     * the trim screen starts from whatever the service holds at that moment.
     */
    public ActivityResultCallback trimAndEditResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                // A missing list or a null first entry ends the flow without opening the trim
                // screen.
                if (ls == null || ls.get(0) == null) {
                    return;
                } else {
                    String path = ls.get(0);
                    applyTrimConfig(MainPageActivity.this);
                    try {
                        SdkEntry.trimVideo(context,
                                path, 103);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Copies ConfigData values onto a trim configuration, with the largest side fixed at 640 and
     * bitrate 4, and installs it. Nothing happens when the service is not available. config must
     * already be non-null.
     */
    public static void applyTrimConfig(MainPageActivity mainPageActivity) {
        SdkService service = SdkEntry.getSdkService();
        if (service != null) {
            TrimConfiguration configuration = new TrimConfiguration.Builder()
                    .setVideoMaxWH(640)
                    .setVideoBitRate(4)
                    .setDefault1x1CropMode(mainPageActivity.config.isAnimated)
                    .enable1x1(mainPageActivity.config.isAutoSave)

                    .setTrimReturnMode(mainPageActivity.config.colorIndex)
                    .setTrimType(mainPageActivity.config.paddingLeft)
                    .setTrimDuration(
                            mainPageActivity.config.borderWidth,
                            mainPageActivity.config.borderHeight)
                    .setTrimDuration(mainPageActivity.config.paddingRight)
                    .get();
            service.initTrimConfiguration(configuration);
        }
    }

    /**
     * Handles request 110, the recorder started from recordTrimResult. Result code 10 opens a
     * video-only album under 111. A successful recording is wrapped in a one-item list and sent to
     * editing under 102.
     */
    public ActivityResultCallback editMediaResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == 10) {
                SdkEntry.openAlbum(context, UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY, 111);
            } else if (resultCode == Activity.RESULT_OK) {

                FaceuInfo faceu = data
                        .getParcelableExtra("intent_key_faceu");
                if (faceu != null)
                    faceu.toString();
                ArrayList<String> paths = new ArrayList<String>();
                String videoPath = data
                        .getStringExtra("intent_key_video_path");
                paths.add(videoPath);
                try {
                    SdkEntry.editMedia(context, paths, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Handles request 111. Result code 11 starts recording under 110, which leads back to the
     * album through editMediaResult. A selected video is checked by duration and shape to choose
     * between direct editing and trimming first.
     */
    public ActivityResultCallback recordTrimResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {

            if (resultCode == 11) {
                SdkEntry.record(context, 110);
            } else if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls == null || ls.get(0) == null) {
                    return;
                } else {
                    String path = ls.get(0);
                    VideoMetadataRetriever retriever = new VideoMetadataRetriever();
                    retriever.setDataSource(path);
                    float duration = Float.valueOf(retriever
                            .extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_DURATION));
                    int height = Integer.valueOf(retriever
                            .extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    int width = Integer.valueOf(retriever
                            .extractMetadata(VideoMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    // Only clips under 15 s with a square frame go straight to editing. For
                    // example, 10 at 720x720 is edited at once, while 10 at 1280x720 or 20 at
                    // 720x720 is trimmed first under request code 112.
                    boolean isSquare = (height == width);
                    if (duration < 15 && isSquare) {
                        try {
                            // The whole selection list is edited, although only its first entry
                            // was measured.
                            SdkEntry.editMedia(MainPageActivity.this, ls, 102);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // The trim result returns under 112 to trimEditResult, which then
                            // starts editing.
                            SdkEntry.trimVideo(MainPageActivity.this,
                                    ls.get(0), 112);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }

                    }

                }

            }
        }
    };

    /**
     * Handles request 112: turns the trim output into an EditObject and edits it under 102. The
     * crop is applied only when the result carries a rectangle, and missing times read as 0.
     */
    public ActivityResultCallback trimEditResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {

                EditObject editObject = new EditObject(data
                        .getStringExtra("trim_media_path"));
                Rect rect = data.getParcelableExtra("trim_crop_rect");
                if (rect != null)
                    editObject.setCropRect(new RectF(rect));
                editObject.setStartTime(data.getFloatExtra(
                        "trim_start_time", 0));
                editObject.setEndTime(data.getFloatExtra(
                        "trim_end_time", 0));
                try {
                    SdkEntry.editMedia(context, editObject, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request 1016: the whole selection goes to the music filter screen under 102,
     * provided the first path is non-empty.
     */
    public ActivityResultCallback musicFilterResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    try {
                        SdkEntry.musicFilter(context, ls, 102);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Handles request 1021: the whole selection goes to the audio filter screen under 102 when its
     * first path is non-empty.
     */
    public ActivityResultCallback audioFilterResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    try {
                        SdkEntry.virtualAudioFilter(context,
                                ls, 102);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };
    /**
     * Handles request 1017: unlike its neighbours, this passes only the first selected path, under
     * 102.
     */
    public ActivityResultCallback silhouetteResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    try {
                        SdkEntry.silhouette(context,
                                ls.get(0), 102);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Handles request 1020: passes the whole selection under 102 when its first path is non-empty.
     */
    public ActivityResultCallback alienResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    try {
                        SdkEntry.alien(context,
                                ls, 102);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };
    /**
     * Handles request 1018: passes the selection with the flag true under 102 when its first path
     * is non-empty.
     */
    public ActivityResultCallback aeAnimationResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0 && !TextUtils.isEmpty(ls.get(0))) {
                    try {
                        SdkEntry.AEAnimation(context,
                                ls, 102,true);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    /**
     * Handles request 1014: sends the selection to the animation screen with the flag true under
     * 102.
     */
    public ActivityResultCallback animationResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0)
                    SdkEntry.onAnimation(MainPageActivity.this, ls, true, 102);
            }
        }
    };

    /**
     * Handles request 1050: sends the selection to the quick-edit screen under 102; only the list
     * size is checked, not whether the first path is empty.
     */
    public ActivityResultCallback quickEditResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                try {
                    if (ls.size() > 0)
                        SdkEntry.quik(MainPageActivity.this, ls, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request 1011, which drawer row 5 starts; the listener keeps this activity so it can
     * read and set isProcessing and config.
     */
    public ActivityResultCallback videoImportResult = new VideoImportListener(this);

    /**
     * Handles request 100, the camera result. Result code 10 opens the album for all media under
     * 101. RESULT_OK collects the returned video and picture paths, may send the user back to
     * media selection, then sets up the service and edits the paths under 102.
     */
    public ActivityResultCallback mvEditResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == 10) {
                SdkEntry.openAlbum(context, UIConfiguration.ALBUM_SUPPORT_ALL, 101);
            } else if (resultCode == Activity.RESULT_OK) {

                FaceuInfo faceu = data
                        .getParcelableExtra("intent_key_faceu");
                if (faceu != null)
                    faceu.toString();
                ArrayList<String> paths = new ArrayList<String>();
                String videoPath = data
                        .getStringExtra("intent_key_video_path");
                String picturePath = data
                        .getStringExtra("intent_key_picture_path");

                
                // The video path is added before the picture path, so editMedia sees them in that
                // order; a path the camera did not return is left out.
                if (videoPath != null)
                    paths.add(videoPath);
                if (picturePath != null)
                    paths.add(picturePath);
                String s = String.format("Video path：%s,Picture path：%s", videoPath,
                        picturePath);
                boolean isUseMvEdite;

                // speedLevel also feeds setAlbumSupportFormat in initSdkConfig. Here 2 sends a
                // returned video back to media selection, 1 does the same for a returned picture,
                // and any other value goes on to editing. For example, with speedLevel 2 and a
                // video path, the method returns before editMedia.
                if (config.speedLevel == 2) {
                    if (videoPath != null) {
                        SdkEntry.selectMedia(context);
                        return;
                    }
                } else if (config.speedLevel == 1) {

                    if (picturePath != null) {
                        SdkEntry.selectMedia(context);
                        return;
                    }
                }

                // When the camera reports MV editing, the service gets a dedicated camera, UI and
                // trim setup; otherwise initSdkConfig installs the ConfigData setup again before
                // editing.
                isUseMvEdite = data.getBooleanExtra(
                        "intent_key_use_mv_edit", false);
                if (isUseMvEdite) {
                    // 设置镜头编辑特有资源
                    MainPageActivity activity = MainPageActivity.this;
                    CameraConfiguration.Builder builder = new CameraConfiguration.Builder();
                    builder.useMultiShoot(false);
                    builder.setCameraUIType(2);
                    // 设置是否保存到相册
                    builder.setSingleCameraSaveToAlbum(true);
                    // 设置是否使用镜头编辑静音
                    builder.setAudioMute(false);


                    builder.enableFaceu(false);
                    builder.setPack(PackHelper.defaultPack());

                    builder.setDefaultRearCamera(false);
                    // 设置是否开启相册
                    builder.enableAlbum(true);
                    builder.useCustomAlbum(false);


                    builder.hideMV(false);
                    builder.hidePhoto(true);
                    builder.hideRec(true);
                    // MV clips are recorded between 3 and 15 seconds, and the trim configuration
                    // below also uses 15.
                    builder.setCameraMVMinTime(3);
                    builder.setCameraMVMaxTime(15);

                    // config.isProcessing, a ConfigData field separate from the activity's
                    // isProcessing, picks config.dataUrl here; otherwise an empty string is
                    // passed.
                    builder.setCloudMusicUrl(activity.config.isProcessing ? activity.config.dataUrl : "");
                    builder.setFilterUrl(activity.config.isProcessing ? activity.config.dataUrl : "");
                    // 美颜滤镜
                    builder.enableBeauty(true);
                    CameraConfiguration cameraConfiguration = builder.get();

                    UIConfiguration.Builder uiBuilder = new UIConfiguration.Builder();
                    uiBuilder.useCustomAlbum(false);

                    // A fresh ConfigData carries isEnabled true and the saved dataUrl, so the new
                    // MV feature is switched on whatever the saved isEnabled says.
                    if (activity.config.isProcessing) {
                        {
                            ConfigData configData = new ConfigData();
                            configData.isEnabled = true;
                            configData.dataUrl = activity.config.dataUrl;
                            activity.applyNewMvConfig(uiBuilder, configData);
                        }
                    } else {
                        uiBuilder.setMusicUrl("http://dianbook.17rd.com/api/shortvideo/getbgmusic");
                        //设置MV资源接口
                        uiBuilder.enableMV(true,
                                "http://www.theme-host.example/json_data/pixo_theme.php");

                        uiBuilder.setCloudMusicUrl("http://dianbook.17rd.com/api/shortvideo/getcloudmusic");
                        uiBuilder.setFilterUrl("http://d.56show.com/filemanage2/public/filemanage/file/appData");
                    }
                    // The MV editor gets one video only, no camera inside the album, and the
                    // soundtrack module alone among the listed edit modules.
                    uiBuilder.setVideoProportion(1);

                    // 设置支持的格式
                    uiBuilder.setAlbumSupportFormat(UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY);

                    uiBuilder.setMediaCountLimit(1);
                    uiBuilder.enableAlbumCamera(false);

                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.SOUNDTRACK, true);
                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.DUBBING, false);
                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.TITLING, false);
                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.CLIP_EDITING, false);
                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.SPECIAL_EFFECTS, false);
                    uiBuilder.setEditAndExportModuleVisibility(UIConfiguration.EditAndExportModules.EFFECTS, false);
                    uiBuilder.enableSoundEffect(false);
                    uiBuilder.enableDewatermark(false);
                    uiBuilder.enableCollage(false);
                    uiBuilder.enableGraffiti(false);

                    uiBuilder.enableAutoRepeat(true);
                    UIConfiguration uiConfiguration = uiBuilder.get();
                    TrimConfiguration configuration = new TrimConfiguration.Builder()
                            .setVideoMaxWH(640)
                            .setVideoBitRate(4)
                            .setDefault1x1CropMode(true)
                            .setTrimReturnMode(1)
                            .setTrimType(1)
                            .enable1x1(false)
                            .setTrimDuration(15)
                            .get();
                    // The UI and camera configurations go in together, then the trim
                    // configuration, so all three are in place before editMedia opens.
                    SdkEntry.getSdkService().initConfiguration(null,
                            uiConfiguration, cameraConfiguration);
                    SdkEntry.getSdkService().initTrimConfiguration(configuration);

                } else {

                    initSdkConfig();
                }
                // Both branches end here with the collected paths; the editor's result returns
                // under 102 to editResult.
                try {
                    SdkEntry.editMedia(context,
                            paths, 102);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles request 1013: the returned video path is exported and played, and the picture path
     * goes only into the formatted text.
     */
    public ActivityResultCallback videoAndPictureSisteMediaResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {

                String videoPath = data
                        .getStringExtra("intent_key_video_path");
                String picturePath = data
                        .getStringExtra("intent_key_picture_path");
                String s = String.format("Video path：%s,Picture path：%s", videoPath,
                        picturePath);

                exportAndPlay(MainPageActivity.this, data
                        .getStringExtra("intent_key_video_path"));
            }
        }

    };

    /**
     * Handles request 1014's sibling request 115: creates one scene per selected path, and a path
     * that addMedia rejects is logged and left out.
     */
    public ActivityResultCallback addMediaScenesResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                if (ls.size() > 0) {
                    List<Scene> scenes = new ArrayList<Scene>();
                    for (int i = 0, size = ls.size(); i < size; i++) {
                        Scene scene = VirtualVideo.createScene();
                        try {

                            scene.addMedia(ls.get(i));

                            scenes.add(scene);
                        } catch (InvalidArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

    
    };
    /**
     * Handles request 114: exports all selected files into a single export.mp4 at the root of
     * external storage, with a watermark and a trailer image, and reports progress through
     * ExportProgressListener.
     */
    public ActivityResultCallback exportVideoResult = new ActivityResultCallback() {

        @Override
        public void handleResult(Context context, int resultCode, Intent data) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> ls = data.getStringArrayListExtra(
                        "album_result");
                String t;
                for (String p : ls) {
                    VideoConfig config = new VideoConfig();
                    t = p + ","
                            + VirtualVideo.getMediaInfo(p, config, true) + ","
                            + config;
                }
                VideoConfig exportConfig = new VideoConfig();
                // 4 * 1000 * 1000 gives 4,000,000 bits per second for video; the audio parameters
                // are set again from the config's own values.
                exportConfig.setVideoEncodingBitRate(4 * 1000 * 1000);
                exportConfig.setAudioEncodingParameters(
                        exportConfig.getAudioNumChannels(),
                        exportConfig.getAudioSampleRate(),
                        exportConfig.getAudioBitrate());

                Watermark watermark = new Watermark(watermarkPath);
                watermark.setShowRect(new RectF(0, 1, 1, 1));

                Trailer trailer = new Trailer(
                        SDKUtils.createVideoTrailerImage(MainPageActivity.this, "秀友", 480, 50, 50),
                        2.f, 0.5f);
                String path = Environment.getExternalStorageDirectory()
                        + "/export.mp4";
                // The listener keeps the output path so it can play that file when the export
                // succeeds.
                ExportListener expListener = new ExportProgressListener(
                        path);
                try {
                    SdkEntry.exportVideo(MainPageActivity.this,
                            exportConfig, ls, path, watermark, trailer,
                            expListener);
                } catch (InvalidArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

    
    };

    /**
     * Export progress UI: onExportStart builds the dialog, onExporting updates the bar, and
     * onExportEnd closes it and plays the file on success. The calls must arrive in that order,
     * because onExportEnd dismisses the dialog that onExportStart created.
     */
    public class ExportProgressListener implements ExportListener {
        public AlertDialog dialog;
        public ProgressBar progressBar;
        public Button btnCancel;
        public TextView tvTitle;
        public String outputPath;
        public ExportProgressListener(String path) {
            this.outputPath = path;
        }

        @Override
        public void onExportEnd(int resultValue) {

            dialog.dismiss();
            // Any result at or above RESULT_SUCCESS counts as success; a cancel result only closes
            // the dialog.
            if (resultValue >= VirtualVideo.RESULT_SUCCESS) {
                exportAndPlay(MainPageActivity.this, outputPath);
            } else if (resultValue == VirtualVideo.RESULT_SAVE_CANCEL) {
               
            }
        }
        @Override
        public void onExportStart() {
            View view = LayoutInflater.from(MainPageActivity.this)
                    .inflate(R.layout.progress_view, null);
            tvTitle = view
                    .findViewById(R.id.tvTitle);
            // The shared progress layout gets its title replaced here, since it is also used by
            // the compress dialog.
            tvTitle.setText("正在导出...");
            progressBar = view
                    .findViewById(R.id.pbCompress);
            btnCancel = view
                    .findViewById(R.id.btnCancelCompress);
            btnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 取消导出
                    SdkEntry.cancelExport();
                }
            });
            dialog = new AlertDialog.Builder(MainPageActivity.this).
                    setView(view).show();
            // Outside taps are ignored, so the dialog stays up until the export ends.
            dialog.setCanceledOnTouchOutside(false);

        }

        @Override
        public boolean onExporting(int index, int total) {
            // Updates before onExportStart are skipped, because the bar does not exist yet.
            if (progressBar != null) {

                progressBar.setMax(total);
                progressBar.setProgress(index);
            }
            return true;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_page_activity);
        // Status and navigation bar colours can only be set from API 21, so older devices keep the
        // default bars and background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_back);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        // The package name is stored before loadIds, which receives it.
        Get_All_ID.packageName = getPackageName();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width and density go into shared static fields in AdConfig.
        AdConfig.screenWidth = metrics.widthPixels;
        AdConfig.screenDensity = metrics.density;
        // When online, the IDs load at once. When offline, a full-screen no-internet dialog is
        // built, a receiver for Wi-Fi and connectivity changes is registered, and the dialog is
        // shown if the device is still offline.
        if (Get_All_ID.isNetworkAvailable(this)) {
            Get_All_ID.loadIds(this, Get_All_ID.packageName);
        } else {
            Get_All_ID.internetDialog = new Dialog(this, R.style.UserDialog);
            // The feature has to be requested before setContentView.
            Get_All_ID.internetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Get_All_ID.internetDialog.setCancelable(false);
            Get_All_ID.internetDialog.setContentView(R.layout.dialog_internet);

            if (!Get_All_ID.isNetworkAvailable(this)) {
                try {
                    Get_All_ID.networkReceiver = new Get_All_ID.NetworkChangeReceiver();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // A failure to register is swallowed, and the dialog is still set up and
                    // shown.
                    registerReceiver(Get_All_ID.networkReceiver, intentFilter);
                } catch (Exception e) {
                }
            }

            Get_All_ID.internetDialog.findViewById(R.id.img_views).setOnClickListener(new NetworkDialogClickListener(this));
            if (!Get_All_ID.isNetworkAvailable(this)) {
                Get_All_ID.internetDialog.show();
            }
            // A transparent background, so only the dialog layout is drawn.
            Get_All_ID.internetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        App_Update.checkForUpdate(this, R.drawable.logo_128);

        Context context = this.getApplicationContext();


        watermarkPath = "asset://" + "watermark.png";
        // config may already be set, so a new ConfigData is made only when it is null;
        // restoreObject then receives it with the CONFIG_DATA key, and its return value replaces
        // config.
        SharedPreferences prefs = getSharedPreferences("demo", MODE_PRIVATE);

        if (config == null) {
            config = new ConfigData();
        }
        config = SdkService.restoreObject(prefs, "CONFIG_DATA", config);
        // The watermark rectangle's left and top are forced to 1 after every restore, so
        // initSdkConfig always passes those values whatever was saved.
        config.cropRect.left = 1;
        config.cropRect.top = 1;

        
        // Runs after config and watermarkPath are ready, because both are read while the
        // configuration is built.
        initSdkConfig();

        // Each request code maps to exactly one callback, and a later registration for the same
        // code replaces the earlier one. Code 102 is absent here because flows that start 102
        // expect editResult to be registered under it, as it is below.
        registerResultCallback(115, addMediaScenesResult);
        registerResultCallback(100, mvEditResult);
        registerResultCallback(1013, videoAndPictureSisteMediaResult);
        registerResultCallback(101, albumCombineResult);
        registerResultCallback(1011, videoImportResult);
        registerResultCallback(1014, animationResult);
        registerResultCallback(1040, noTitleAnimationResult);
        registerResultCallback(1050, quickEditResult);
        registerResultCallback(1016, musicFilterResult);
        registerResultCallback(1021, audioFilterResult);
        registerResultCallback(1020, alienResult);
        registerResultCallback(1017, silhouetteResult);
        registerResultCallback(1018, aeAnimationResult);
        registerResultCallback(102, editResult);
        registerResultCallback(1012, playVideoResult);
        registerResultCallback(103, trimResult);
        registerResultCallback(104, trimAndEditResult);
        registerResultCallback(110, editMediaResult);
        registerResultCallback(111, recordTrimResult);
        registerResultCallback(112, trimEditResult);
        registerResultCallback(114, exportVideoResult);
        Toolbar mToolbar = findViewById(R.id.toolbar);

        // install the toolbar as the support action bar
        setSupportActionBar(mToolbar);

        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager.setAdapter(pagerAdapter);
        // Paging is disabled so the tabs cannot be swiped; only the buttons and the drawer move
        // between the three pages.
        viewPager.setPagingEnabled(false);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Each button shows its selected icon only on its own page, page 0 for home, 1 for
                // creation and 2 for settings.
                homeButton.setImageResource(position == 0 ? R.drawable.home1 : R.drawable.home);
                creationButton.setImageResource(position == 1 ? R.drawable.creation1 : R.drawable.creation);
                settingButton.setImageResource(position == 2 ? R.drawable.setting1 : R.drawable.setting);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // wrap the content view into the sliding root navigation with the left drawer menu
        drawerRoot = new SlidingRootNavBuilder(this)
                .withToolbarMenuToggle(mToolbar)
                .withMenuOpened(false)
                .withContentClickableWhenMenuOpened(false)
                .withSavedState(savedInstanceState)
                .withMenuLayout(R.layout.menu_left_drawer)
                .inject();




        // A missing resource id of 0 leaves a null icon in that slot; the typed array is recycled
        // once all ids have been read.
        TypedArray typedArray = getResources().obtainTypedArray(R.array.ld_activityScreenIcons);
        Drawable[] icons = new Drawable[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            int id = typedArray.getResourceId(i, 0);
            if (id != 0) {
                icons[i] = ContextCompat.getDrawable(this, id);
            }
        }
        typedArray.recycle();
        menuIcons = icons;
        menuTitles = getResources().getStringArray(R.array.ld_activityScreenTitles);

        // Nine rows at positions 0 to 8, matching the cases in onItemSelected; only home starts
        // checked.
        ListItemBase home = createMenuItem(0);
        home.checked = true;

        List<ListItemBase> items = Arrays.asList(
                home,
                createMenuItem(1),
                createMenuItem(2),
                createMenuItem(3),
                createMenuItem(4),
                createMenuItem(5),
                createMenuItem(6),
                createMenuItem(7),
                createMenuItem(8)
        );

        MenuAdapter adapter = new MenuAdapter(items);
        adapter.listener = this;

        RecyclerView list = findViewById(R.id.list);
        list.setNestedScrollingEnabled(false);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // Marks row 0, home, as selected, to match page 0 shown at start.
        adapter.setSelected(0);
        viewPager.setEnabled(false);


        TextView versionCode = findViewById(R.id.versioncode);
        // The version label is a fixed string and is not read from the package.
        versionCode.setText("Version : " + "1.19");

        // The buttons are looked up after the page listener is installed; that listener reads them
        // only when a page is selected.
        creationButton = findViewById(R.id.creation);
        homeButton = findViewById(R.id.home);
        callerIdButton = findViewById(R.id.callerid);
        settingButton = findViewById(R.id.setting);
        homeButton.setImageResource(R.drawable.home1);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        callerIdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app is tried first through the market URI; if no activity handles it,
                // the web page is opened instead. Without a connection, only a toast appears.
                if (NetworkUtils.isConnected(getApplicationContext())) {
                    Uri uri = Uri.parse("market://details?id=videomedia.photovideomaker");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        MainPageActivity.this.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=videomedia.photovideomaker")));
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });

    }

    /**
     * Drawer rows: Home, My Videos and Settings switch the pager, the others open their screen;
     * Compress Video opens the album for request 1011, whose result opens the compress dialog.
     */
    @Override
    public void onItemSelected(int position) {
        switch (position) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                startActivity(new Intent(this, AECategoryListActivity.class).putExtra(AECategoryListActivity.EXTRA_URL,
                        "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Trending"));
                break;
            case 3:
                startActivity(new Intent(this, OfflineAEListActivity.class));
                break;
            case 4:
                startActivity(new Intent(this, DraftListActivity.class));
                break;
            case 5:
                SdkEntry.openAlbum(this, UIConfiguration.ALBUM_SUPPORT_VIDEO_ONLY, 1011);
                break;
            case 6:
                startActivity(new Intent(this, MarketActivity.class));
                break;
            case 7:
                startActivity(new Intent(this, FlagAsInappropriate.class));
                break;
            case 8:
                viewPager.setCurrentItem(2);
                break;
        }
        // The drawer closes after every position, including any outside 0 to 8.
        drawerRoot.closeMenu();
    }

    /**
     * Builds the editor's UI and export configurations from config and installs them in the
     * service. It creates a default ConfigData when none exists. Each ConfigData field is paired
     * by position in the chain with one switch: for example, isWatermark sets collage and
     * isCompact sets cover, so follow the pairing and not the field name. The filter type is fixed
     * at 3, and transitions are always on.
     */
    public final void initSdkConfig() {
        if (config == null) {
            config = new ConfigData();
        }

        UIConfiguration.Builder builder = new UIConfiguration.Builder().enableCollage(
                config.isWatermark).enableCover(
                config.isCompact).enableGraffiti(
                config.isDebug).enableSoundEffect(
                config.isRotate).enableDewatermark(
                config.isTransition).enableDraft(
                config.isHighQuality).useCustomAlbum(
                config.isSplit).enableWizard(
                config.isLocked).enableAutoRepeat(
                config.isHidden).setVoiceLayoutType(
                config.layoutMode).setAlbumSupportFormat(
                config.speedLevel).setVideoProportion(
                config.quality).setFilterType(
                3).setMediaCountLimit(
                config.orientation).enableAlbumCamera(
                config.isFit).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.SOUNDTRACK, config.isCropEnabled).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.DUBBING, config.isFlip).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.FILTER, config.isPortrait).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.TITLING, config.isStabilize).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.SPECIAL_EFFECTS, config.isGrid).setEffectUrl(
                "http://d.56show.com/filemanage2/public/filemanage/file/appData").setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.EFFECTS, config.isSnap).setEditAndExportModuleVisibility(
                UIConfiguration.EditAndExportModules.CLIP_EDITING, config.isGuide).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.IMAGE_DURATION_CONTROL, config.isVisible).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.EDIT, config.isSound).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.TRIM, config.isAutoPlay).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.VIDEO_SPEED_CONTROL, config.isLoop).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.SPLIT, config.isMuted).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.COPY, config.isShuffle).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.PROPORTION, config.isNotify).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.SORT, config.isSaveEnabled).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.TEXT, config.isShowTitle).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.REVERSE, config.isShowIcon).setClipEditingModuleVisibility(
                UIConfiguration.ClipEditingModules.TRANSITION,
                true);//场景编辑与导出设置


        // A set ConfigData isProcessing routes every resource URL through applyNewMvConfig;
        // otherwise the older MV, background music and cloud music endpoints are used, with MV
        // enabled per isEnabled.
        if (config.isProcessing) {
            applyNewMvConfig(builder, config);
        } else {
            //设置MV资源接口
            builder.enableMV(config.isEnabled, "http://www.theme-host.example/json_data/pixo_theme.php");
            //设置MV专属配默认乐接口
            builder.setMusicUrl("http://dianbook.17rd.com/api/shortvideo/getbgmusic");
            //设置网路云音乐数据集接口
            builder.setCloudMusicUrl("http://dianbook.17rd.com/api/shortvideo/getcloudmusic");

        }

        UIConfiguration uiConfig = builder.enableLocalMusic(
                config.isDrawBorder).enableTitlingAndSpecialEffectOuter(
                config.isShowGrid).get();

        // Export: longest side 640, bitrate 4, 30 fps, a 2-second trailer taken from label, and
        // video length from zoomLevel. The image watermark is used only when isFill is set, and
        // the text watermark only when isRepeat is set; both are placed at cropRect.
        ExportConfiguration exportConfiguration = new ExportConfiguration.Builder()
                .setSavePath(null)
                .setVideoMaxWH(640)
                .setVideoBitRate(4)
                .setVideoFrameRate(30)
                .setTrailerPath(config.label)
                .setTrailerDuration(2)
                .setVideoDuration(config.zoomLevel)
                .setImportVideoDuration(0)
                .setWatermarkPath(config.isFill ? this.watermarkPath : null)
                .setWatermarkShowMode(Watermark.MODE_DEFAULT)
                .enableTextWatermark(config.isRepeat)
                .setTextWatermarkContent("watarmark")
                .setTextWatermarkSize(10)
                .setTextWatermarkColor(Color.WHITE)
                .setTextWatermarkShadowColor(Color.BLACK)
                .setWatermarkPosition(config.cropRect)
                .get();

        // Without a service the configurations are built and dropped, and no error is raised.
        SdkService service = SdkEntry.getSdkService();
        if (service != null) {
            service.initConfiguration(exportConfiguration, uiConfig);
        }

    }

    /**
     * Points every new-style resource kind, such as titling, fonts, effects, filters, transitions
     * and music, at the single dataUrl, and enables new MV per the isEnabled of the given config.
     * It is called with the saved config from initSdkConfig and with a temporary one from
     * mvEditResult.
     */
    public final void applyNewMvConfig(UIConfiguration.Builder builder, ConfigData config) {

        String dataUrl = config.dataUrl;
        builder.enableNewMV(config.isEnabled, dataUrl);
        builder.setTitlingUrl(dataUrl);
        builder.setFontUrl(dataUrl);
        builder.setSpecialEffectsUrl(dataUrl);
        builder.setFilterUrl(dataUrl);
        builder.setTransitionUrl(dataUrl);
        builder.setNewMusicUrl(dataUrl);
        // The cloud music source is given credit strings, a site address, a signature string
        // resource and an authorization image address.
        builder.setNewCloudMusicUrl(dataUrl, "Jason Shaw", "audionautix.com",
                "https://audionautix.com", getString(R.string.yunmusic_sign),
                "http://d.56show.com/accredit/accredit.jpg");
    }

    /**
     * Builds drawer row pos from the icon and title at that index; an index beyond either array
     * throws. Checked and unchecked rows get the same title and icon colours.
     */
    public final ListItemBase createMenuItem(int pos) {
        Drawable icon = menuIcons[pos];
        String title = menuTitles[pos];
        IconTitleItem result = new IconTitleItem(icon, title);
        result.titleColor = ContextCompat.getColor(this, R.color.white);
        result.checkedTitleColor = ContextCompat.getColor(this, R.color.white);
        result.iconColor = ContextCompat.getColor(this, R.color.header);
        result.checkedIconColor = ContextCompat.getColor(this, R.color.header);
        return result;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The registered callback for the request code runs first, then the switch below; none of
        // the codes registered in onCreate is 600 or 601, so each result takes only one of the two
        // paths.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCallbacks != null) {
            ActivityResultCallback cb = resultCallbacks.get(requestCode);
            if (cb != null) {
                cb.handleResult(this, resultCode, data);
            }
        }
        switch (requestCode) {
            case 600:
                if (resultCode == Activity.RESULT_OK) {
                    String output = data.getStringExtra("edit_result");
                    exportAndPlay(this, output);
                }
                break;
            // Code 601 opens the preview only when NetworkUtils.templateInfo is set. The
            // preview returns on 600.
            case 601:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList medias = data.getParcelableArrayListExtra("extra_media_list");
                    AETemplateInfo aeTemplateInfo = NetworkUtils.templateInfo;
                    if (aeTemplateInfo != null) {
                        // Code 600 comes back to the case above, which exports and plays
                        // edit_result.
                        AEPreviewActivity.gotoAEPreview(MainPageActivity.this, aeTemplateInfo, medias, 600);
                    }
                }
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
  


    @Override
    public void onBackPressed() {

        // With a loaded interstitial, ExitPage opens when the ad closes; otherwise it opens at
        // once. The default back handling is never called, so this activity is not finished here.
        if ((Google_Intertitial.interstitialAd != null) && (Google_Intertitial.interstitialAd.isLoaded())) {
            Google_Intertitial.interstitialAd.show();
            Google_Intertitial.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    startActivity(new Intent(getApplicationContext(), ExitPage.class));
                }
            });
        } else {
            startActivity(new Intent(getApplicationContext(), ExitPage.class));

        }
    }



    /**
     * Creates the map on first use; it is called only from onCreate, before any result can arrive.
     */
    public final void registerResultCallback(int requestCode, ActivityResultCallback cb) {
        if (resultCallbacks == null) {
            resultCallbacks = new SparseArray<ActivityResultCallback>();
        }
        resultCallbacks.put(requestCode, cb);
    }

    /**
     * One handler per request code, called by onActivityResult with this activity as context, the
     * screen's result code and its intent, which may be null.
     */
    public interface ActivityResultCallback {
        void handleResult(Context context, int resultCode, Intent data);
    }
}
