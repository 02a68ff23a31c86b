/*
 * Shows one AE template, fetches its zip when it is not cached, fills the template's editable
 * layers with its default media, plays a looping preview and exports that preview as a shareable
 * video. onCreate runs initView, which checks the zip cache, and then onSelectedImp, which either
 * downloads the zip or uses the unpacked data directly. Both paths lead to loadAEFragment and
 * initItemAE, which fill mList and add cloned fragments for extra pictures, and then to
 * initPlayerData, which builds editVideo through reload. The share buttons set sharecount and
 * either reuse an earlier DCIM/ShareStatus file or start onExport. onExport builds a separate
 * exportVideo through the same reload, and mExportListener's onExportEnd dispatches the result by
 * sharecount. mAETemplateInfo, mAEList, picList and videoList are shared state that these steps
 * read and replace.
 */
package com.rd.veuisdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.rd.downfile.utils.DownLoadUtils;
import com.rd.downfile.utils.IDownListener;
import com.rd.http.MD5;
import com.rd.lib.ui.PreviewFrameLayout;
import com.rd.lib.utils.CoreUtils;
import com.rd.lib.utils.FileUtils;
import com.rd.lib.utils.LogUtil;
import com.rd.vecore.Music;
import com.rd.vecore.VirtualVideo;
import com.rd.vecore.VirtualVideoView;
import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.vecore.listener.ExportListener;
import com.rd.vecore.models.AEFragmentInfo;
import com.rd.vecore.models.AspectRatioFitMode;
import com.rd.vecore.models.BlendEffectObject;
import com.rd.vecore.models.MediaObject;
import com.rd.vecore.models.MediaType;
import com.rd.vecore.models.VideoConfig;
import com.rd.vecore.models.Watermark;
import com.rd.vecore.utils.AEFragmentUtils;
import com.rd.vecore.utils.Log;
import com.rd.veuisdk.ae.AETemplateUtils;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.ae.model.AETextLayerInfo;
import com.rd.veuisdk.ae.model.BackgroundMedia;
import com.rd.veuisdk.manager.ExportConfiguration;
import com.rd.veuisdk.manager.TextWatermarkBuilder;
import com.rd.veuisdk.model.AEMediaInfo;
import com.rd.veuisdk.ui.HorizontalProgressDialogShare;
import com.rd.veuisdk.ui.RdSeekBar;
import com.rd.veuisdk.utils.DateTimeUtils;
import com.rd.veuisdk.utils.PathUtils;
import com.rd.veuisdk.utils.SysAlertDialog;
import com.rd.veuisdk.utils.SysAlertDialogShare;
import com.rd.veuisdk.utils.Utils;
import com.rd.veuisdk.utils.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;
import core.app.video.status.helpers.TemplateTypeToken;

import org.json.JSONException;

/**
 * AE详情页
 */
public class AEDetailActivity extends BaseActivity {

    /**
     * User-picked music. When this is non-null, reload uses it instead of the template's default
     * music and applies mMusicFactor to it.
     */
    public Music mMusic;//用户添加的音乐
    //用于编辑的VirtualVideo
    public VirtualVideo editVideo;
    //用于输出的virtualVideo;
    public VirtualVideo exportVideo;

    /**
     * Starts as the intent extra and is replaced by initNextAETemp once the zip is parsed, which
     * is what gives it a data path. The back-confirm handler sets it to null.
     */
    public AETemplateInfo mAETemplateInfo;
    /**
     * Fragment from the most recent successful load in loadAEFragment. Its clones for extra
     * pictures live in mAEList.
     */
    public AEFragmentInfo mAEFragmentInfo;
    public TextView tvTotalTime;
    public TextView tvCurTime;
    public ImageView ivPlayerState;
    public static final String ACTION_PATH = "VideoPath";
    /**
     * Extra key that gotoAEDetail uses to store the template and onCreate uses to read it back.
     */
    public static final String PARAM_AE = "param_ae_info";
    public TextView tvAETitle, tvAEMedia;
    public PreviewFrameLayout mPreviewFrame;
    public RdSeekBar sbEditor;
    public TextView tvTitle, views, share, download;
    public ImageView theme_icon, thumb;
    public RelativeLayout down, lindownload;
    public LinearLayout btnPreview, more, sharelayout, wa, fb, tiktok, instagram;
    /**
     * Non-null only while a download is running. Every download callback sets it back to null, and
     * onDestroy cancels the download only while it is still set.
     */
    public DownLoadUtils downLoadUtils;
    /**
     * Round progress shown during the download. onProgress feeds it the rate, and it is hidden
     * once the template is ready.
     */
    public CircleProgressBar donut_progress;
    public MediaObject mediaObject;
    public TextView downloadtxt;
    public LinearLayout adViewBanner;
    public NativeAdLayout nativeAdLayoutBanner;
    public NativeBannerAd nativeBannerAd;
    public String pkg;
    public PreferenceHelper prefsHelper;


    /**
     * Default media of the template turned into MediaObjects, then split by type into videoList
     * and picList.
     */
    public ArrayList mediaObjects;

    /**
     * Music that reload picked for the current build, either the template default or mMusic.
     * addMusic adds it to the video.
     */
    public Music mBuildMusic = null;//构建音乐
    /**
     * Mix factor passed to setMixFactor on whichever music reload picks.
     */
    public int mMusicFactor = 100;//音量系数
    public VirtualVideoView player;

    /**
     * Clones of the base fragment used when there are more pictures than one fragment has edit
     * layers. reload places clone i at (i + 1) times the fragment duration.
     */
    public List<AEFragmentInfo> mAEList = new ArrayList<>();
    /**
     * One AEMediaInfo per edit layer, in layer order, built by initItemAE. It is cleared at the
     * start of each completed fragment load.
     */
    public List<AEMediaInfo> mList = new ArrayList<>();
    public ArrayList<MediaObject> picList = new ArrayList<>();
    public ArrayList<MediaObject> videoList = new ArrayList<>();
    public ArrayList be;
    /**
     * Debounce flag for taps on the player. A tap sets it and a runnable posted 500 ms later
     * clears it, so a double tap toggles play only once.
     */
    public boolean bInterceptRepeatClick = false;

    /**
     * Share target chosen by the last button. The values 1, 2, 3 and 5 send to a fixed app package
     * through setStatus, and 4 opens the system chooser through ShareFile. onExportEnd reads it
     * after an export finishes.
     */
    public int sharecount;

    public ExportConfiguration mExportConfig;

    /**
     * Temporary PNG path in the export save directory that TextWatermarkBuilder renders the text
     * watermark into.
     */
    public String mStrCustomWatermarkTempPath;//自定义水印工程文件路径

    /**
     * Reset to false when a download starts. While it is true, a failed or cancelled download
     * shows no toast.
     */
    public boolean bCancelByUser = false;


    /**
     * Master switch for watermarks in onExport. Either kind of watermark is added only when this
     * is true.
     */
    public boolean withWatermark = true;

    /**
     * Stores the template both in the intent and in the static NetworkUtils.templateInfo, which
     * initView reads for the title and counters. The context must be an Activity because of the
     * cast, and the result comes back under RequestCode.
     */
    public static void gotoAEDetail(Context context, AETemplateInfo info, int RequestCode) {
        Intent intent = new Intent(context, AEDetailActivity.class);
        intent.putExtra(PARAM_AE, info);
        NetworkUtils.templateInfo = info;
        ((Activity) context).startActivityForResult(intent, RequestCode);
    }

    /**
     * In-memory copy of the offline template list. saveOffline loads it from prefs when it is
     * empty, edits it, and writes it back.
     */
    public static List<AETemplateInfo> offlineTemplates = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(status.video.videostatus.jojo.R.layout.activity_aedetail_layout);
        // The status and navigation bar color setters need API 21, so the transparent bars and
        // gradient background are applied only from that level.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            Drawable background = getResources().getDrawable(status.video.videostatus.jojo.R.drawable.gradient_black);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(this.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }

        mAETemplateInfo = getIntent().getParcelableExtra(PARAM_AE);
        prefsHelper = new PreferenceHelper(getApplicationContext());
        // With no template extra there is nothing to show, so the activity closes before any view
        // or video is set up.
        if (mAETemplateInfo == null) {
            finish();
            return;
        }


        // editVideo must exist before initView, because initView calls onSelectedImp, whose load
        // callbacks end in initPlayerData and reload(editVideo).
        editVideo = new VirtualVideo();
        be = new ArrayList<>();
        initView();
        initInfo();
    }

    /**
     * Only the picture count reaches the screen. With getPicNum() of 5 the label reads "...With 5
     * Images".
     */
    private void initInfo() {
        StringBuffer sb = new StringBuffer();
        if (mAETemplateInfo.getTextNum() > 0) {
            sb.append(getString(status.video.videostatus.jojo.R.string.ae_media_word, mAETemplateInfo.getTextNum())).append(" \n");
        }
        if (mAETemplateInfo.getPicNum() > 0) {
            sb.append(getString(status.video.videostatus.jojo.R.string.ae_media_image, mAETemplateInfo.getPicNum())).append(" \n");
        }
        if (mAETemplateInfo.getVideoNum() > 0) {
            sb.append(getString(status.video.videostatus.jojo.R.string.ae_mode_media, mAETemplateInfo.getVideoNum())).append(" \n");
        }

        tvAEMedia.setText(new StringBuilder().append("Creating Fullscreen video status For WhatsApp and Instagram With ").append(mAETemplateInfo.getPicNum()).append(" Images").toString());
    }

    /**
     * Binds views and wires listeners. It leaves the preview, preview button and share row hidden
     * and the download panel visible until onSelectedImp or the download's Finished callback
     * reveals them.
     */
    private void initView() {
        tvAETitle = findViewById(status.video.videostatus.jojo.R.id.aeTvTitle);
        tvAETitle.setText(mAETemplateInfo.getName());
        tvAEMedia = findViewById(status.video.videostatus.jojo.R.id.aeMedia);
        theme_icon = findViewById(status.video.videostatus.jojo.R.id.theme_icon);
        mPreviewFrame = findViewById(status.video.videostatus.jojo.R.id.previewFrame);
        btnPreview = findViewById(status.video.videostatus.jojo.R.id.btnPreview);
        sharelayout = findViewById(status.video.videostatus.jojo.R.id.sharelayout);
        wa = findViewById(status.video.videostatus.jojo.R.id.wa);
        fb = findViewById(status.video.videostatus.jojo.R.id.fb);
        tiktok = findViewById(status.video.videostatus.jojo.R.id.tiktok);
        instagram = findViewById(status.video.videostatus.jojo.R.id.instagram);
        more = findViewById(status.video.videostatus.jojo.R.id.more);
        down = findViewById(status.video.videostatus.jojo.R.id.down);
        mPreviewFrame.setVisibility(View.GONE);
        btnPreview.setVisibility(View.GONE);
        sharelayout.setVisibility(View.GONE);
        down.setVisibility(View.VISIBLE);
        // The cover aspect ratio is only a first guess. reload replaces it with the fragment's
        // width over height once the fragment is loaded.
        mPreviewFrame.setAspectRatio(mAETemplateInfo.getCoverAsp());
        player = findViewById(status.video.videostatus.jojo.R.id.player);
        player.setPreviewAspectRatio(mAETemplateInfo.getCoverAsp());
        tvCurTime = findViewById(status.video.videostatus.jojo.R.id.tvCurTime);
        tvTotalTime = findViewById(status.video.videostatus.jojo.R.id.tvTotalTime);
        ivPlayerState = findViewById(status.video.videostatus.jojo.R.id.ivPlayerState);
        donut_progress = findViewById(status.video.videostatus.jojo.R.id.donut_progress);
        donut_progress.setVisibility(View.VISIBLE);
        downloadtxt = findViewById(status.video.videostatus.jojo.R.id.download);
        thumb = findViewById(status.video.videostatus.jojo.R.id.thumb);
        lindownload = findViewById(status.video.videostatus.jojo.R.id.lindownload);
        tvTitle = findViewById(status.video.videostatus.jojo.R.id.title);
        views = findViewById(status.video.videostatus.jojo.R.id.views);
        share = findViewById(status.video.videostatus.jojo.R.id.share);
        download = findViewById(status.video.videostatus.jojo.R.id.downloadtxt);
        // These texts come from the static NetworkUtils.templateInfo that gotoAEDetail set, not
        // from the intent extra.
        tvTitle.setText(NetworkUtils.templateInfo.getName());
        views.setText(NetworkUtils.templateInfo.getView_data());
        share.setText(NetworkUtils.templateInfo.getShare());
        download.setText(NetworkUtils.templateInfo.getDownload());

        downloadtxt.setVisibility(View.GONE);
        lindownload.setVisibility(View.GONE);
        ivPlayerState.setVisibility(View.GONE);
        btnPreview.setEnabled(false);

        // useCustomExportGuide decides whether each share button hands off to SdkEntryHandler or
        // exports here through onExport.
        mExportConfig = SdkEntry.getSdkService().getExportConfig();

        // Pauses the preview and opens the media picker with the template's picture and video
        // counts. The picked list returns under REQUEST_FOR_SELECT_MEDIA.
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (player.isPlaying()) {
                    player.pause();
                }
                isEnableRepeat();
                SelectMediaActivity.onAEMedia(AEDetailActivity.this, mAETemplateInfo.getPicNum(),
                        mAETemplateInfo.getVideoNum(), REQUEST_FOR_SELECT_MEDIA, false);
            }
        });

        // The icon goes into thumb, which stays over the preview until the template is ready, and
        // into theme_icon.
        RequestBuilder requestBuilder = Glide.with(this).load(mAETemplateInfo.getIconPath());
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        };
        // Both callbacks return false, so Glide still sets the image into the target.
        requestBuilder.listener(requestListener);

        requestBuilder.into(thumb);
        Glide.with(this).load(mAETemplateInfo.getIconPath()).into(theme_icon);

        // A zip at the cache path means an earlier download. Parsing it here sets the data path,
        // so onSelectedImp takes the local branch and skips the download.
        String zipFile = getAEFilePath(mAETemplateInfo);
        if (FileUtils.isExist(zipFile)) {
            mAETemplateInfo = initNextAETemp(zipFile);
        } else {
            downloadtxt.setVisibility(View.GONE);
            lindownload.setVisibility(View.VISIBLE);

            btnPreview.setEnabled(false);
        }


        // This must follow the cache check, because it branches on whether mAETemplateInfo has a
        // data path.
        onSelectedImp(mAETemplateInfo);
        // The bar works in milliseconds. onPlayerPrepared sets its max, and onSeekTo moves it
        // during playback.
        sbEditor = findViewById(status.video.videostatus.jojo.R.id.sbEditor);
        sbEditor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            private boolean isPlaying;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only drags by the user seek. Progress set from onSeekTo arrives with fromUser
                // false, so playback updates do not feed back into a seek.
                if (fromUser) {
                    seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Records whether playback was running when the drag began, so onStopTrackingTouch
                // resumes only in that case.
                if (isPlaying = player.isPlaying()) {
                    isPlaying = true;
                    player.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isPlaying) {
                    player.start();
                }
            }
        });

        player.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bInterceptRepeatClick)
                    return;

                bInterceptRepeatClick = true;
                player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bInterceptRepeatClick = false;
                    }
                }, 500);
                if (player.isPlaying()) {
                    pause();
                } else {
                    start();
                }

            }
        });
        // Chooser share: sharecount 4 makes onExportEnd call ShareFile after a fresh export.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharecount = 4;

                ShareVideo();


            }
        });
        // Direct share to a fixed package. An earlier export of this template is reused, otherwise
        // a new export runs and onExportEnd sends the file to the same package because sharecount
        // is 1.
        wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharecount = 1;
                // This path matches what StatusFileNameForDCIM builds for the template name, so a
                // file exported earlier is found here.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + mAETemplateInfo.getName() + ".mp4");

                if (file.exists()) {

                    mStrSaveMp4FileName = String.valueOf(file);
                    setStatus("com.whatsapp", mStrSaveMp4FileName);
                } else {
                    if (mExportConfig.useCustomExportGuide)
                        SdkEntryHandler.getInstance().onExportClick(AEDetailActivity.this);
                    else
                        onExport();
                }

            }
        });
        // Same flow as the previous button, with sharecount 2 and its own target package.
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharecount = 2;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + mAETemplateInfo.getName() + ".mp4");

                if (file.exists()) {
                    mStrSaveMp4FileName = String.valueOf(file);
                    setStatus("com.facebook.katana", mStrSaveMp4FileName);
                } else {
                    if (mExportConfig.useCustomExportGuide)
                        SdkEntryHandler.getInstance().onExportClick(AEDetailActivity.this);
                    else
                        onExport();
                }
            }
        });
        // Same flow, with sharecount 3 and its own target package.
        tiktok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                sharecount = 3;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + mAETemplateInfo.getName() + ".mp4");
                if (file.exists()) {
                    mStrSaveMp4FileName = String.valueOf(file);
                    setStatus("com.zhiliaoapp.musically", mStrSaveMp4FileName);
                } else {
                    if (mExportConfig.useCustomExportGuide)
                        SdkEntryHandler.getInstance().onExportClick(AEDetailActivity.this);
                    else
                        onExport();
                }
            }
        });
        // Same flow, with sharecount 5 and its own target package.
        instagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharecount = 5;
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + mAETemplateInfo.getName() + ".mp4");
                if (file.exists()) {
                    mStrSaveMp4FileName = String.valueOf(file);
                    setStatus("com.instagram.android", mStrSaveMp4FileName);
                } else {
                    if (mExportConfig.useCustomExportGuide)
                        SdkEntryHandler.getInstance().onExportClick(AEDetailActivity.this);
                    else
                        onExport();
                }
            }
        });
    }

    /**
     * Path of the video last exported or reused. onExportEnd scans, shares or deletes this path.
     */
    public String mStrSaveMp4FileName;

    /**
     * One listener serves every export. It creates the progress dialog in onExportStart and drops
     * it in onExportEnd, so the next export gets a new dialog.
     */
    public ExportListener mExportListener = new ExportListener() {

        private HorizontalProgressDialogShare epdExport = null;
        Dialog mAlertDialog = null;
        // Set by the dialog's cancel listener. onExporting returns its negation, which asks the
        // exporter to stop.
        private boolean cancelExport = false;

        @Override
        public void onExportStart() {
            cancelExport = false;
            // The dialog is built only when none exists, and the screen is locked to portrait
            // while it is up.
            if (epdExport == null) {
                String text = getString(status.video.videostatus.jojo.R.string.exporting);
                epdExport = SysAlertDialogShare.showHoriProgressDialog(AEDetailActivity.this, text, false, true,
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancelExport = true;
                            }
                        });
                epdExport.setCanceledOnTouchOutside(false);
                // The cancel button asks for confirmation first. Yes cancels the progress dialog,
                // which fires its OnCancelListener, sets cancelExport, and makes the next
                // onExporting call return false.
                epdExport.setOnCancelClickListener(new HorizontalProgressDialogShare.onCancelClickListener() {
                    @Override
                    public void onCancel() {
                        mAlertDialog = SysAlertDialog.showAlertDialog(AEDetailActivity.this, "",
                                getString(status.video.videostatus.jojo.R.string.cancel_export), getString(status.video.videostatus.jojo.R.string.no),
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                },
                                getString(status.video.videostatus.jojo.R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (epdExport != null)
                                            epdExport.cancel();
                                    }
                                });

                    }
                });

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Keeps the screen on for the length of the export. onExportEnd clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public boolean onExporting(int amount, int total) {
            if (epdExport != null) {
                epdExport.setProgress(amount);
                epdExport.setMax(total);
            }
            return !cancelExport;
        }

        @Override
        public void onExportEnd(int result) {
            if (exportVideo != null) {
                exportVideo = null;
            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


            // Dialogs are dismissed only while the activity is still alive.
            if (!isFinishing()) {
                if (epdExport != null) {
                    epdExport.dismiss();
                    epdExport = null;
                }
                if (mAlertDialog != null) {
                    mAlertDialog.dismiss();
                    mAlertDialog.cancel();
                    mAlertDialog = null;
                }
            }

            // On success the file is announced to the media scanner, then sent on by sharecount.
            // For example, 1 sends it to that app package and 4 opens the chooser. Any other value
            // shares nothing.
            if (result >= VirtualVideo.RESULT_SUCCESS) {
                try {
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(mStrSaveMp4FileName))));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                if (sharecount == 1) {
                    setStatus("com.whatsapp", mStrSaveMp4FileName);
                }
                if (sharecount == 2) {
                    setStatus("com.facebook.katana", mStrSaveMp4FileName);
                }
                if (sharecount == 3) {
                    setStatus("com.zhiliaoapp.musically", mStrSaveMp4FileName);
                }

                if (sharecount == 5) {
                    setStatus("com.instagram.android", mStrSaveMp4FileName);
                }


                if (sharecount == 4) {
                    ShareFile(getApplicationContext(), mStrSaveMp4FileName);
                }

            } else {
                // On any failure the partial output is deleted. A user cancel stays silent, -2002
                // shows the generic failure toast and logs the app-verify message, and a low-disk
                // result shows its own message.
                new File(mStrSaveMp4FileName).delete();
                if (result == VirtualVideo.RESULT_EXPORT_CANCEL) {
                    // 用户取消导出，无需提示
                } else if (result == -2002) {
                    String str = getString(status.video.videostatus.jojo.R.string.export_failed);
                    onToast(str);
                    str = getString(status.video.videostatus.jojo.R.string.export_failed_by_appverify);
                    Log.e(TAG, "onExportEnd:" + str + ",result:" + result);
                } else {
                    //导出失败
                    String str = getString(status.video.videostatus.jojo.R.string.export_failed);
                    if (result == VirtualVideo.RESULT_CORE_ERROR_LOW_DISK)
                        str = getString(status.video.videostatus.jojo.R.string.export_failed_no_free_space);
                    onToast(str);
                    Log.e(TAG, str + ",result:" + result);
                }
            }


        }
    };

    /**
     * Pauses the preview, builds a fresh exportVideo from the same fragments, music and blends
     * through reload, adds the configured watermark and starts an asynchronous export.
     * mExportListener reports the result.
     */
    private void onExport() {
        if (player.isPlaying()) {
            pause();
        }

        exportVideo = new VirtualVideo();

        reload(exportVideo);
        // A text watermark is used when enabled. Otherwise an image watermark is added, but only
        // if its file exists.
        if (withWatermark && mExportConfig.enableTextWatermark) {
            mStrCustomWatermarkTempPath = PathUtils.getTempFileNameForSdcard(mExportConfig.saveDir, "png");
            TextWatermarkBuilder textWatermarkBuilder = new TextWatermarkBuilder(this, mStrCustomWatermarkTempPath);
            textWatermarkBuilder.setWatermarkContent(mExportConfig.textWatermarkContent);
            textWatermarkBuilder.setTextSize(mExportConfig.textWatermarkSize);
            textWatermarkBuilder.setTextColor(mExportConfig.textWatermarkColor);
            textWatermarkBuilder.setShowRect(mExportConfig.watermarkShowRectF);
            textWatermarkBuilder.setTextShadowColor(mExportConfig.textWatermarkShadowColor);
            exportVideo.setWatermark(textWatermarkBuilder);
        } else if (withWatermark) {//以图像文件作为水印
            if (FileUtils.isExist(this, mExportConfig.watermarkPath)) {
                Watermark watermark = new Watermark(mExportConfig.watermarkPath);
                //正常播放区域中水印绘制区域,参考当前屏幕坐标系
                RectF rf = mExportConfig.watermarkShowRectF;
                // The plain show rect is drawn in its original proportions. A land or portrait
                // layout rect set below replaces it, with layout correction turned on.
                if (rf != null) {
                    watermark.setShowRect(rf);
                    watermark.setUseLayoutRect(false);//停用该值才，showRect按照原来比例绘制
                }

                // Orientation comes from the player's video size. 1920x1080 gives about 1.78, so
                // it counts as wide and tries the land rect before the portrait one. 720x1280
                // gives 0.5625 and tries portrait first. A ratio of exactly 1 counts as portrait.
                float mCurrentScaleValue = player.getVideoWidth() / (float) player.getVideoHeight();
                boolean mIsWideScreen = mCurrentScaleValue > 1f;//若是同等宽高，避免异常，旋转角度为270的视频，这里无法判断
                if (mIsWideScreen) {//宽屏
                    //位于视频横屏时绘制区域，参考当前屏幕坐标系
                    RectF landRF = mExportConfig.watermarkLandLayoutRectF;
                    if (landRF != null) {
                        watermark.setShowRect(landRF);//for land
                        watermark.setUseLayoutRect(true);//启用,其值会根据导出视频所对应的宽高做矫正
                    } else {
                        //位于视频竖屏时绘制区域，参考当前屏幕坐标系，只作为横屏时的参考。
                        RectF portRF = mExportConfig.watermarkPortLayoutRectF;
                        if (portRF != null) {
                            watermark.setShowRect(portRF);//for portrait
                            watermark.setUseLayoutRect(true);//启用, 其值会根据导出视频所对应的宽高做矫正
                        }
                    }
                } else {//竖屏
                    //位于视频竖屏时绘制区域，参考当前屏幕坐标系，
                    RectF portRF = mExportConfig.watermarkPortLayoutRectF;
                    if (portRF != null) {
                        watermark.setShowRect(portRF);//for portrait
                        watermark.setUseLayoutRect(true);//启用, 其值会根据导出视频所对应的宽高做矫正
                    } else {
                        //位于视频横屏时绘制区域，参考当前屏幕坐标系，只作为竖屏时的参考。
                        RectF landRF = mExportConfig.watermarkLandLayoutRectF;
                        if (landRF != null) {
                            watermark.setShowRect(landRF);//for land
                            watermark.setUseLayoutRect(true);//启用,其值会根据导出视频所对应的宽高做矫正
                        }
                    }
                }

                watermark.setShowMode(mExportConfig.watermarkShowMode);
                exportVideo.setWatermark(watermark);
            }
        }
        /** 配置导出参数 */
        VideoConfig videoConfig = new VideoConfig();
        videoConfig.setKeyFrameTime(2);
        videoConfig.setVideoEncodingBitRate(12000000);

        // The aspect ratio follows the fragment. A 720x1280 fragment gives 0.5625, passed with 712
        // as the first argument.
        if (null != mAETemplateInfo && mAETemplateInfo.getAEFragmentInfo() != null) {
            videoConfig.setAspectRatio(712, (float) mAETemplateInfo.getAEFragmentInfo().getWidth() / mAETemplateInfo.getAEFragmentInfo().getHeight());
        }
        // The output name depends only on the template name, so later share clicks find this file
        // and skip the export.
        mStrSaveMp4FileName = StatusFileNameForDCIM();
        exportVideo.export(this, mStrSaveMp4FileName, videoConfig, mExportListener);
    }

    public final int REQUEST_FOR_PREVIEW_CODE = 600;
    public final int REQUEST_FOR_SELECT_MEDIA = 601;


    /**
     * Makes sure DCIM/ShareStatus exists and removes any .nomedia marker there so the video shows
     * in galleries. It returns that directory plus the template name with ".mp4".
     */
    public String StatusFileNameForDCIM() {
        String saveDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM), "ShareStatus").getAbsolutePath();

        String fileName = getTempFileNameForSdcard(saveDir, mAETemplateInfo.getName(), "mp4");

        File nomedia = new File(saveDir);
        deleteNoMedia(nomedia);
        return fileName;
    }

    /**
     * 去掉相册目录下的.nomedia文件
     */
    private void deleteNoMedia(File path) {
        File nomedia = new File(path, ".nomedia");
        if (nomedia.exists()) {
            nomedia.delete();
        }
    }

    /**
     * Creates the directory if needed and adds no unique suffix. Directory "/x/ShareStatus",
     * header "Love" and extension "mp4" give "/x/ShareStatus/Love.mp4".
     */
    public String getTempFileNameForSdcard(String saveDir, String header, String extension) {
        File file = new File(saveDir);
        PathUtils.checkPath(file);
        return new File(file, header + "." + extension).toString();
    }

    private String getFormatTime(int iTime) {
        return DateTimeUtils.stringForMillisecondTime(iTime, true, true);
    }

    /**
     * True only when the template has neither video slots nor text slots.
     */
    public boolean isEnableRepeat() {
        boolean isEnablePic = mAETemplateInfo.getVideoNum() == 0;
        boolean isEnableText = mAETemplateInfo.getTextNum() == 0;
        return (isEnablePic && isEnableText);
    }

    /**
     * The preview's result is passed to this activity's caller under "edit_result", and this
     * screen then closes. A media pick result opens the preview with the picked list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_FOR_PREVIEW_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    String saveSucPath = data.getStringExtra("edit_result");
                    Intent intent = new Intent();
                    intent.putExtra("edit_result", saveSucPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case REQUEST_FOR_SELECT_MEDIA:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<MediaObject> list = data.getParcelableArrayListExtra("extra_media_list");
                    AEPreviewActivity.gotoAEPreview(this, mAETemplateInfo, list, REQUEST_FOR_PREVIEW_CODE);
                }
                break;
        }
    }

    /**
     * An empty data path means the template is not unpacked yet and must be downloaded. With no
     * network there is only a toast, and the download panel stays up.
     */
    private void onSelectedImp(final AETemplateInfo info) {
        if (TextUtils.isEmpty(info.getDataPath())) {
            //下载
            if (CoreUtils.checkNetworkInfo(this) == 0) {
                onToast(getString(status.video.videostatus.jojo.R.string.please_check_network));
            } else {
                final String dstFile = getAEFilePath(info);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                bCancelByUser = false;
                // The download id is the URL's hash code, and the target is the same cache path
                // that initView checks.
                downLoadUtils = new DownLoadUtils(this, info.getUrl().hashCode(), info.getUrl(), dstFile);
                downLoadUtils.setInterval(1);
                downLoadUtils.setItemTime(100);
                downLoadUtils.DownFile(new IDownListener() {
                    @Override
                    public void onFailed(long id, int errorCode) {
                        // Error code -1 gets the network toast. Other errors get the failure toast
                        // only while the activity is running and the user did not cancel.
                        downLoadUtils = null;
                        if (errorCode == -1) {
                            onToast(getString(status.video.videostatus.jojo.R.string.please_check_network));
                        } else if (isRunning && !bCancelByUser) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            onToast(getString(status.video.videostatus.jojo.R.string.download_failed));
                        }
                    }

                    @Override
                    public void onProgress(long id, int rate) {
                        donut_progress.setProgress(rate);
                        downloadtxt.setText(rate + "%");

                    }

                    // Reveals the preview UI and parses the downloaded zip. After a good parse it
                    // records the template offline, then builds the default media and loads the
                    // fragment. If the parse leaves no data path, it stops after revealing the UI.
                    @Override
                    public void Finished(final long id, String filePath) {
                        downloadtxt.setText("100");
                        donut_progress.setProgress(100);

                        donut_progress.setVisibility(View.GONE);
                        ivPlayerState.setVisibility(View.VISIBLE);
                        mPreviewFrame.setVisibility(View.VISIBLE);
                        btnPreview.setVisibility(View.VISIBLE);
                        sharelayout.setVisibility(View.VISIBLE);
                        down.setVisibility(View.GONE);
                        downloadtxt.setVisibility(View.GONE);
                        lindownload.setVisibility(View.GONE);
                        btnPreview.setEnabled(true);
                        thumb.setVisibility(View.GONE);
                        downLoadUtils = null;

                        File f = new File(getAEFilePath(info));
                        if (f.exists()) {
                            mAETemplateInfo = initNextAETemp(f.getAbsolutePath());
                            if (TextUtils.isEmpty(mAETemplateInfo.getDataPath())) return;
                            // Only a parse that produced a data path is saved to the offline list.
                            saveOffline(mAETemplateInfo);
                        }

                        mediaObjects = new ArrayList();
                        // Each default media path becomes a MediaObject. A path the library
                        // rejects is logged and skipped, so fewer objects than default entries can
                        // result.
                        for (int i = 0; i < mAETemplateInfo.getDefaultMedia().size(); i++) {
                            String filePath1 = mAETemplateInfo.getDefaultMedia().get(i).getPath();
                            try {
                                mediaObject = new MediaObject(AEDetailActivity.this, filePath1);

                                mediaObjects.add(mediaObject);
                            } catch (InvalidArgumentException e) {
                                e.printStackTrace();
                            }


                        }
                        // The listener must be in place before loadAEFragment leads to a build, so
                        // onPlayerPrepared can set the seek bar and dismiss the loading dialog.
                        initPlayerListener(player);
                        if (mediaObjects != null) {
                            int size = mediaObjects.size();
                            for (int i = 0; i < size; i++) {
                                MediaObject mediaObject = (MediaObject) mediaObjects.get(i);

                                // Video-type media go to videoList and every other type goes to
                                // picList, which feed the matching slots in initItemAE.
                                if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                                    videoList.add(mediaObject);
                                } else {
                                    picList.add(mediaObject);
                                }
                            }
                        } else {
                            mediaObjects = new ArrayList();
                        }
                        loadAEFragment(picList, videoList);
                    }

                    @Override
                    public void Canceled(long id) {
                        downLoadUtils = null;
                        if (isRunning && !bCancelByUser) {
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                            onToast(getString(status.video.videostatus.jojo.R.string.download_failed));
                        }
                    }

                });

            }
        } else {

            // The template is already unpacked, so the preview UI is shown at once.
            thumb.setVisibility(View.GONE);
            btnPreview.setEnabled(true);
            ivPlayerState.setVisibility(View.VISIBLE);
            donut_progress.setVisibility(View.GONE);
            downloadtxt.setVisibility(View.GONE);
            lindownload.setVisibility(View.GONE);
            mPreviewFrame.setVisibility(View.VISIBLE);
            btnPreview.setVisibility(View.VISIBLE);
            sharelayout.setVisibility(View.VISIBLE);
            down.setVisibility(View.GONE);


            // A template with neither picture nor video slots needs no media and goes straight to
            // the preview screen with a null list.
            if (info.getPicNum() == 0 && info.getVideoNum() == 0) {
                AEPreviewActivity.gotoAEPreview(this, info, null, REQUEST_FOR_PREVIEW_CODE);
            } else {

                mediaObjects = new ArrayList();
                for (int i = 0; i < mAETemplateInfo.getDefaultMedia().size(); i++) {
                    String filePath1 = mAETemplateInfo.getDefaultMedia().get(i).getPath();
                    try {
                        mediaObject = new MediaObject(AEDetailActivity.this, filePath1);

                        mediaObjects.add(mediaObject);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }


                }

                initPlayerListener(player);

                if (mediaObjects != null) {
                    int size = mediaObjects.size();
                    for (int i = 0; i < size; i++) {
                        MediaObject mediaObject = (MediaObject) mediaObjects.get(i);

                        if (mediaObject.getMediaType() == MediaType.MEDIA_VIDEO_TYPE) {
                            videoList.add(mediaObject);
                        } else {
                            picList.add(mediaObject);
                        }
                    }
                } else {
                    mediaObjects = new ArrayList();
                }

                loadAEFragment(picList, videoList);
            }
        }
    }

    /**
     * Wires playback to the UI. Prepared sets the total time and dismisses the loading dialog from
     * initPlayerData, completion restarts from zero so the preview loops, and position reports
     * become milliseconds for the seek bar.
     */
    private void initPlayerListener(final VirtualVideoView playerView) {
        playerView.setOnPlaybackListener(new VirtualVideoView.VideoViewListener() {
            @Override
            public boolean onPlayerError(int what, int extra) {
                LogUtil.e(TAG, "mute-onPlayerError: " + what + "..." + extra);
                onSeekTo(0);
                return false;
            }

            @Override
            public void onPlayerPrepared() {
                // The duration is converted with Utils.s2ms so the seek bar and time label share
                // the millisecond scale that seekTo expects.
                int totalTime = Utils.s2ms(playerView.getDuration());
                TempVideoParams.getInstance().setEditingVideoDuration(totalTime);
                sbEditor.setMax(totalTime);
                tvTotalTime.setText(getFormatTime(totalTime));

                onSeekTo(0);
                SysAlertDialog.cancelLoadingDialog();
            }

            @Override
            public void onPlayerCompletion() {
                LogUtil.i(TAG, "onPlayerCompletion:  播放完毕-->" + playerView.getDuration());
                // Rewinds, resets the UI to zero and starts again, which makes the preview loop.
                playerView.seekTo(0);
                onSeekTo(0);
                playerView.start();
            }

            @Override
            public void onGetCurrentPosition(float position) {
                onSeekTo(Utils.s2ms(position));
            }
        });
        playerView.setOnInfoListener(new VirtualVideo.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int extra, Object obj) {
                Log.i(TAG, "onInfo: " + what + "..." + extra + "..." + obj);
                // Info events are only logged and reported as handled.
                return true;
            }
        });

    }

    /**
     * Updates only the label and bar, not the player. Seeking the player is done by seekTo.
     */
    private void onSeekTo(int time) {
        tvCurTime.setText(getFormatTime(time));

        sbEditor.setProgress(time);
    }

    /**
     * Pauses playback and asks for confirmation. The positive button clears the template and
     * finishes, and the negative one only dismisses the dialog. Each step is wrapped so a failing
     * view or dialog does not crash the back press.
     */
    @Override
    public void onBackPressed() {
        try {
            if (player.isPlaying()) {
                pause();
            }
        } catch (Exception ignored) {

        }

        try {

            final Dialog dialog = new Dialog(this, status.video.videostatus.jojo.R.style.DialogTheme78);
            // Not cancelable, so the user must pick one of the two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(status.video.videostatus.jojo.R.layout.rdveuisdk_alert_dialog);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView sMessageTV = dialog.findViewById(status.video.videostatus.jojo.R.id.tvMessage);
            Button positiveButton = dialog.findViewById(status.video.videostatus.jojo.R.id.btnPositive);
            Button negativeButton = dialog.findViewById(status.video.videostatus.jojo.R.id.btnNegative);
            try {
                sMessageTV.setText(getResources().
                        getString(status.video.videostatus.jojo.R.string.quit_edit));
            } catch (Exception e) {
            }

            try {
                positiveButton.setText(getResources().
                        getString(status.video.videostatus.jojo.R.string.sure));
            } catch (Exception e) {
            }
            try {
                negativeButton.setText(getResources().
                        getString(status.video.videostatus.jojo.R.string.cancel));
            } catch (Exception e) {
            }
            try {
                dialog.show();
            } catch (Exception e) {
            }

            negativeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }


                }
            });
            positiveButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                    }

                    try {
                        if (player.isPlaying()) {
                            pause();
                        }
                    } catch (Exception e) {
                    }
                    mAETemplateInfo = null;
                    finish();
                }
            });
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the screen cancels a running download; a pause lets it go on.
        if (downLoadUtils != null) {
            downLoadUtils.setCancel();
        }
    }

    /**
     * Loads the fragment into the template without filling media slots. The preview is built
     * whether the load succeeds or fails.
     */
    private void loadAEFragmentWithoutMedia() {
        try {
            AEFragmentUtils.load(mAETemplateInfo.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadComplete(AEFragmentInfo info) {
                    if (info != null) {
                        mAETemplateInfo.setAEFragmentInfo(false, info);
                    }
                    initPlayerData();
                }

                @Override
                public void onLoadFailed(int i, String s) {
                    initPlayerData();
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * Loads the fragment asynchronously. On completion it fills mList for the base fragment, adds
     * clones for the remaining pictures, and then builds the preview. A failed load still builds,
     * and reload then adds nothing because the template has no fragment.
     */
    private void loadAEFragment(final ArrayList<MediaObject> picList, final ArrayList<MediaObject> videoList) {
        try {

            mAEList.clear();
            AEFragmentUtils.load(mAETemplateInfo.getDataPath(), new AEFragmentUtils.AEFragmentListener() {
                @Override
                public void onLoadFailed(int i, String s) {
                    initPlayerData();
                }

                @Override
                public void onLoadComplete(AEFragmentInfo info) {
                    mList.clear();
                    if (info != null) {
                        mAEFragmentInfo = info;
                        mAETemplateInfo.setAEFragmentInfo(false, info);
                        int editLayerNum = initItemAE(0, 0, picList, videoList, info);
                        mAETemplateInfo.setEditLayerNum(editLayerNum);
                        // 图片多于一个片段的可编辑层数时，克隆片段继续填充
                        int size = (int) Math.ceil(picList.size() / (editLayerNum + 0f)) - 1;
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                AEFragmentInfo clone = info.clone();
                                // The video index restarts at 0 for each clone, so every clone
                                // reuses the same videos from the start.
                                initItemAE(editLayerNum * (i + 1), 0, picList, videoList, clone);
                                mAEList.add(clone);
                            }
                        }
                    }


                    initPlayerData();
                }
            });
        } catch (InvalidArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the fragment's layers and counts only EDIT layers. The layer name's prefix picks the
     * slot kind: video, picture or text, and any other edit layer is treated as a picture. Picture
     * and video indexes advance per slot, and the return value is the number of edit layers.
     */
    private int initItemAE(int iPic, int iVideo, final ArrayList<MediaObject> picList, final ArrayList<MediaObject> videoList, AEFragmentInfo info) {
        MediaObject item;
        List<AEFragmentInfo.LayerInfo> layers = info.getLayers();
        int editLayer = 0;
        for (int i = 0, size = layers.size(); i < size; i++) {
            AEFragmentInfo.LayerInfo aeLayer = layers.get(i);
            if (aeLayer.getLayerType() == AEFragmentInfo.LayerType.EDIT) {
                editLayer++;
                String name = aeLayer.getName();
                // Slot length is the layer's end time minus its start time, for example 4.0 minus
                // 1.5 gives 2.5.
                float duration = aeLayer.getEndTime() - aeLayer.getStartTime();
                if (name.startsWith("ReplaceableVideoOrPic")) {
                    item = null;
                    // When media run out the slot gets a null item, but the index still advances
                    // so later slots stay aligned.
                    if (iVideo < videoList.size()) {
                        item = videoList.get(iVideo);
                    }
                    mList.add(new AEMediaInfo(AEMediaInfo.MediaType.VIDEO, aeLayer.getAsp(), duration, item));
                    iVideo++;

                } else if (name.startsWith("ReplaceablePic")) {
                    item = null;
                    if (iPic < picList.size()) {
                        item = picList.get(iPic);
                    }
                    mList.add(new AEMediaInfo(AEMediaInfo.MediaType.IMAGE, aeLayer.getAsp(), duration, item));
                    iPic++;

                } else if (name.startsWith("ReplaceableText")) {
                    // The text layer's settings are found by the layer name, and fixAEText
                    // produces the path that becomes the slot's MediaObject. A rejected path
                    // leaves the item null.
                    AETextLayerInfo info1 = mAETemplateInfo.getTargetAETextLayer(aeLayer.getName());

                    String fixTxt = AETextActivity.fixAEText(info1, info1.getTextContent(), info1.getTtfPath());

                    item = null;
                    try {
                        item = new MediaObject(this, fixTxt);
                    } catch (InvalidArgumentException e) {
                        e.printStackTrace();
                    }


                    AEMediaInfo aeMedia = new AEMediaInfo(info1, AEMediaInfo.MediaType.TEXT, aeLayer.getAsp(), duration, item);
                    aeMedia.setText(info1.getTextContent());
                    mList.add(aeMedia);
                } else {
                    item = null;
                    if (iPic < picList.size()) {
                        item = picList.get(iPic);
                    }
                    mList.add(new AEMediaInfo(AEMediaInfo.MediaType.IMAGE, aeLayer.getAsp(), aeLayer.getEndTime() - aeLayer.getStartTime(), item));
                    iPic++;
                }
            }
        }
        return editLayer;
    }

    /**
     * 初始化解压完成后的AETemplateInfo
     */
    private AETemplateInfo initNextAETemp(String zipFile) {
        // Parses the unpacked template and copies the display fields (name, icon, cover aspect,
        // media counts, URLs, update time) from the current info, since the parsed data does not
        // carry them. On a JSON or IO error this returns the current info, still without a data path.
        try {
            AETemplateInfo info = AETemplateUtils.parseAE(zipFile);
            info.setName(mAETemplateInfo.getName());
            info.setIconPath(mAETemplateInfo.getIconPath());
            info.setZipFile(zipFile);
            info.setCoverAsp(mAETemplateInfo.getCoverAsp());
            info.setMediaNum(mAETemplateInfo.getPicNum(), mAETemplateInfo.getTextNum(), mAETemplateInfo.getVideoNum());
            info.setVideoUrl(mAETemplateInfo.getVideoUrl());
            info.setUrl(mAETemplateInfo.getUrl());
            info.setUpdatetime(mAETemplateInfo.getUpdatetime());
            return info;
        } catch (JSONException | IOException e) {
            // A broken zip is deleted, so the next visit downloads it again; the list entry stays current.
            e.printStackTrace();
            new File(zipFile).delete();
            onToast(getString(status.video.videostatus.jojo.R.string.download_failed));
        }
        return mAETemplateInfo;
    }

    /**
     * Adds the downloaded template to the offline list (prefs "alex", opened by the "NullArray" gate).
     */
    private void saveOffline(AETemplateInfo info) {
        // The list is read from prefs only when memory is empty and the gate key is set. Without
        // the gate the in-memory list is used as it is.
        if (offlineTemplates.isEmpty() && !prefsHelper.getValue("NullArray").isEmpty()) {
            offlineTemplates = new Gson().fromJson(prefsHelper.getString("alex"), new TemplateTypeToken(prefsHelper).type);
        }
        // Iterates backwards so removing an entry does not shift those not yet checked. Entries
        // with the same URL are replaced: [A url1, B url2] plus C url1 gives [B, C].
        for (int i = offlineTemplates.size() - 1; i >= 0; i--) {
            if (offlineTemplates.get(i).getUrl().equals(info.getUrl())) {
                offlineTemplates.remove(i);
            }
        }
        offlineTemplates.add(info);
        // The whole list is rewritten on each save, and the gate key is set so later loads read it
        // back.
        prefsHelper.putString("alex", new Gson().toJson(offlineTemplates));
        prefsHelper.putString("NullArray", "1");
    }

    /**
     * Resets both the edit video and the player, shows a loading dialog that onPlayerPrepared
     * dismisses, and rebuilds the timeline through reload. It then binds it to the player and
     * starts playback. A build failure is only logged.
     */
    private void initPlayerData() {
        editVideo.reset();

        player.reset();
        player.setAspectRatioFitMode(AspectRatioFitMode.IGNORE_ASPECTRATIO);
        SysAlertDialog.showLoadingDialog(AEDetailActivity.this, status.video.videostatus.jojo.R.string.isloading);

        reload(editVideo);
        try {
            editVideo.build(player);
            start();
        } catch (InvalidStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * The player takes seconds while the bar and label take milliseconds, so the value is
     * converted only for the player call.
     */
    private void seekTo(int msec) {
        player.seekTo(Utils.ms2s(msec));
        onSeekTo(msec);
    }

    /**
     * Shows the pause icon and fades it out, so it is visible only briefly after playback starts.
     */
    private void start() {
        player.start();
        ivPlayerState.setImageResource(status.video.videostatus.jojo.R.drawable.btn_pause);
        ViewUtils.fadeOut(this, ivPlayerState);
    }

    /**
     * clearAnimation stops any fade started by start(), so the play icon stays visible while
     * paused.
     */
    private void pause() {
        player.pause();
        ivPlayerState.clearAnimation();
        ivPlayerState.setImageResource(status.video.videostatus.jojo.R.drawable.btn_play);
        ivPlayerState.setVisibility(View.VISIBLE);
    }

    /**
     * Chooser counterpart of the app buttons: an earlier export of this template is shared at
     * once, otherwise an export runs first.
     */
    private void ShareVideo() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/" + mAETemplateInfo.getName() + ".mp4");

        if (file.exists()) {

            mStrSaveMp4FileName = String.valueOf(file);
            ShareFile(getApplicationContext(), mStrSaveMp4FileName);
        } else {
            if (mExportConfig.useCustomExportGuide)
                SdkEntryHandler.getInstance().onExportClick(AEDetailActivity.this);
            else
                onExport();
        }

    }

    /**
     * Sends the video to the given package only when the file exists. Above API 21 it uses a
     * FileProvider URI whose authority is the package name plus ".fileprovider", which must match
     * the manifest's provider. When the package cannot handle the intent, startActivity throws and
     * a toast is shown.
     */
    public void setStatus(String str, String path) {
        File mediaFile = new File(path);
        if (mediaFile.exists()) {
            Uri providerFile = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP
                    ? FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", mediaFile)
                    : Uri.fromFile(mediaFile);
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setPackage(str);
            whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Download The Application " + ": " + "http://share.example/app");
            whatsappIntent.putExtra(Intent.EXTRA_STREAM, providerFile);
            whatsappIntent.setType("video/*");
            try {
                startActivity(whatsappIntent);
            } catch (Exception e) {
                Toast.makeText(AEDetailActivity.this, "Sharing App Not Installed", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Scans the file first, then builds the share intent inside the scan callback so it can carry
     * the media-store URI the scanner returns. The user picks the target from a chooser.
     */
    public void ShareFile(Context context, String path) {
        MediaScannerConnection.scanFile(
                context,
                new String[]{path},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download The Application " + ": " + "http://share.example/app");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        startActivity(Intent.createChooser(shareIntent, ""));

                    }
                });
    }

    /**
     * Repeat is turned on so a music track shorter than the timeline loops to its end.
     */
    private void addMusic(VirtualVideo video, float maxDuration) {
        try {
            if (mBuildMusic != null) {
                mBuildMusic.setEnableRepeat(true);
                video.addMusic(mBuildMusic);
            }
        } catch (InvalidArgumentException e) {
            e.printStackTrace();

        }

    }

    /**
     * Adds the template's background media and blend effects. The backgrounds span the whole
     * timeline when cloned fragments exist. The software decoder limit applies to the preview
     * player only, when an effect uses its own media.
     */
    private void addBlend(VirtualVideo video, float maxDuration) {
        List<BackgroundMedia> backgrounds = mAETemplateInfo.getBackground();
        MediaObject object;
        for (BackgroundMedia bg : backgrounds) {
            object = bg.toMediaObject();
            if (object != null) {
                if (mAEList.size() > 0) {
                    // With clones the timeline is longer than one fragment, so each background is
                    // stretched over all of it. Without clones its own range is kept.
                    object.setTimelineRange(0, maxDuration);

                }
                video.addBackgroundMedia(object);


            }

        }

        List<BlendEffectObject> blendEffectObject = mAETemplateInfo.getBlendEffectObject();


        for (BlendEffectObject temp : blendEffectObject) {
            video.addMVEffect(temp);
            if (!temp.isSameMediaPath() && video == editVideo) {
                //加了特效的黑底层,硬解分辨率需小于512 * 1020
                player.setSWDecoderSize(512 * 1020);
            }
        }
    }

    /**
     * 刷新预览
     *
     * @param video VirtualVideo对象reload,support for handle blend etc
     */
    private void reload(VirtualVideo video) {
        System.out.println("aaaaaaaaaaaa " + mAETemplateInfo.getAEFragmentInfo());
        // Nothing is added until a fragment has been loaded into the template.
        if (null != mAETemplateInfo && mAETemplateInfo.getAEFragmentInfo() != null) {

            // The template's default music is used unless the user picked music, and the volume
            // factor is applied to whichever is used.
            if (mMusic == null) {
                mBuildMusic = mAETemplateInfo.getMusic();//导入模板带的默认音乐
                if (mBuildMusic != null)
                    mBuildMusic.setMixFactor(mMusicFactor);
            } else {
                mMusic.setMixFactor(mMusicFactor);
                mBuildMusic = mMusic;
            }
            video.addAEFragment(mAETemplateInfo.getAEFragmentInfo());
            int size = mAEList.size();
            float maxDuration = mAETemplateInfo.getAEFragmentInfo().getDuration();
            float totalDuration = maxDuration;
            for (int i = 0; i < size; i++) {
                // Clones are laid back to back after the base fragment. With a 10 s fragment and
                // two clones, they start at 10 and 20, and totalDuration becomes 30.
                video.addAEFragment(mAEList.get(i), (i + 1) * maxDuration);
                totalDuration += maxDuration;
            }
            addMusic(video, totalDuration);
            addBlend(video, totalDuration);
            // Only the preview adjusts the frame and player aspect ratio. The export takes its
            // aspect ratio from VideoConfig in onExport.
            if (video == editVideo) {
                float mfWidth = mAETemplateInfo.getAEFragmentInfo().getWidth();
                float mfHeigh = mAETemplateInfo.getAEFragmentInfo().getHeight();
                float mCurrentScaleValue = mfWidth / mfHeigh;
                mPreviewFrame.setAspectRatio(mCurrentScaleValue);
                player.setPreviewAspectRatio(mCurrentScaleValue);
            }


        }


    }

    /**
     * AE文件路径
     */
    public static String getAEFilePath(AETemplateInfo info) {
        // The name joins the URL's MD5 and the update time, so a new update time gives a new path
        // and forces a new download. The same URL and update time always map to the same zip.
        return PathUtils.getRdAEPath() + "/" + MD5.getMD5(info.getUrl()) + info.getUpdatetime() + ".zip";
    }

    public static String getAEFilePath1() {
        String key = null;
        return PathUtils.getRdAEPath() + "/" + MD5.getMD5(key) + key + ".zip";
    }
}
