/*
 * Plays the one video file named by the launching intent's "VideoPath" extra and lets the user
 * share it. onCreate binds the views, gives the path to the VideoView and shows a loading dialog.
 * From then on the VideoView drives the UI through playerListener: on prepare it sizes the seek
 * bar in milliseconds, and each position report moves the bar. Taps on the video or the state icon
 * switch between pausePlayback and startPlayback, and a drag on the seek bar pauses playback and
 * later resumes it. onPause saves the position and play state, and onResume restores them; the
 * share buttons first check that the target app is installed.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.rd.vecore.exception.InvalidArgumentException;
import com.rd.vecore.exception.InvalidStateException;
import com.rd.veuisdk.VideoView;
import com.rd.veuisdk.manager.VideoMetadataRetriever;
import com.ru.admaster.Google_Adaptive_Banner;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

import app.promo.MediaScanListener2;

import status.video.videostatus.jojo.R;

public class VideoPlayerActivity extends Activity
{
    public LinearLayout whatsappButton, instagramButton, facebookButton, moreButton;
    public FrameLayout videoContainer;
    public SeekBar seekBar;
    public TextView currentPosText, durationText;
    public ImageView playStateButton;
    public VideoView videoView;
    public ProgressDialog progressDialog;
    public String metadataFlag, videoPath;
    /**
     * Position saved in onPause, in the same seconds-based units that VideoView.seekTo takes; it
     * stays -1 until the first pause.
     */
    public float savedPosition = -1;
    /**
     * Play state saved in onPause. It starts as true, so the first onResume after onCreate calls
     * startPlayback and seeks to the initial -1.
     */
    public boolean wasPlaying = true;
    /**
     * Links the VideoView to the UI. The player reports times as float seconds, and these
     * callbacks turn them into whole milliseconds, the unit used by the seek bar and formatTime.
     */
    public VideoView.PlayerListener playerListener = new VideoView.PlayerListener() {
        @Override
        public void onGetCurrentPosition(VideoView player, float time) {
            // Seconds to milliseconds with truncation: 12.3456 s becomes 12345.
            int current = (int) (time * 1000);
            seekBar.setProgress(current);
            currentPosText.setText(formatTime(current));
        }

        @Override
        public void onPlayerPrepare(VideoView player) {
            currentPosText.setText(formatTime(0));
            durationText.setText(formatTime((int) (videoView.getDuration() * 1000)));
            // Replaces the placeholder maximum of 100 set in onCreate, so one progress step equals
            // one millisecond.
            seekBar.setMax((int) (videoView.getDuration() * 1000));

            progressDialog.dismiss();
            // The metadata value is read in onCreate. Only the exact string "yes" adds the label,
            // and a null value just makes equals return false.
            if ("yes".equals(metadataFlag)) {

                final TextView label = new TextView(getApplicationContext());
                label.setText(R.string.video_isAntiChang);
                final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.LEFT | Gravity.BOTTOM;

                // runOnUiThread runs the add at once when the caller is already on the main thread
                // and posts it otherwise, so the view is always added on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoContainer.addView(label, params);
                    }
                });
            }
        }

        @Override
        public void onPlayerCompletion(VideoView player) {
            // Resets the shown position and shows the play icon, so the next tap restarts playback
            // through startPlayback.
            seekBar.setProgress(0);
            playStateButton.setImageResource(R.drawable.btn_play);
            playStateButton.setVisibility(View.VISIBLE);

            currentPosText.setText(formatTime(0));
        }

        @Override
        public boolean onPlayerError(VideoView player, int what, int extra) {
            progressDialog.dismiss();
            Toast.makeText(VideoPlayerActivity.this,
                    getString(android.R.string.VideoView_error_text_unknown),
                    Toast.LENGTH_SHORT).show();
            return false;
        }
    };
    public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Records whether this drag interrupted playback, so that releasing the bar resumes only a
        // video that was playing when the touch began.
        public boolean isTracking;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isTracking) {
                startPlayback();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (videoView.isPlaying()) {
                pausePlayback();
                isTracking = true;
            } else {
                isTracking = false;
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek. The setProgress calls in onGetCurrentPosition also arrive here
            // with fromUser false, and seeking on those would make every position report seek the
            // player.
            if (fromUser) {
                currentPosText.setText(formatTime(progress));
                // Progress is in milliseconds and seekTo takes seconds, so 4500 becomes 4.5.
                videoView.seekTo(progress / 1000f);
            }
        }
    };
    /**
     * Buffer reused by formatTime. formatter writes into it, so it has to be emptied before each
     * use.
     */
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());

    /**
     * getApplicationInfo throws NameNotFoundException for a package that is not on the device, and
     * that exception is turned into false. Flag 0 asks for no extra information.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Calls Activity.onBackPressed directly and skips this class's override. If the posted
     * Runnable in onBackPressed called the override instead, it would keep posting itself without
     * end.
     */
    public void callSuperBackPressed() {
        super.onBackPressed();
    }

    /**
     * Turns a millisecond count into "mm:ss" below one hour and "hh:mm:ss" from one hour up. For
     * 65000 that is 65 s, or 1 min 5 s, giving "01:05"; for 3725000 that is 3725 s, giving
     * "01:02:05". A negative input is formatted from its absolute value with a minus prefix. If
     * formatting throws, the method returns the empty string.
     */
    public final String formatTime(int timeMs) {
        long position_seconds, hours, minutes, seconds;
        String time = "";
        boolean negative = false;
        // The value is widened to long before it is negated, so taking the absolute value of
        // Integer.MIN_VALUE cannot overflow.
        long absMs = timeMs;
        if (absMs < 0) {
            negative = true;
            absMs = -absMs;

        }
        position_seconds = absMs / 1000;
        seconds = position_seconds % 60;
        minutes = (position_seconds / 60) % 60;
        hours = position_seconds / 3600;
        // Clears the previous result. formatter appends to formatBuilder, so without this each
        // call would return all earlier times joined together.
        formatBuilder.setLength(0);
        try {
            if (hours <= 0) {
                time = formatter.format(
                        "%s%02d:%02d",
                        negative ? "- " : "",
                        minutes,
                        seconds

                ).toString();

            } else {

                time = formatter.format(
                        "%s%02d:%02d:%02d",
                        negative ? "-" : "",
                        hours,
                        minutes,
                        seconds
                ).toString();
            }
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * Pauses only if the player is actually playing, but always shows the play icon, so onResume
     * can also use it to set the idle look.
     */
    public final void pausePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }

        playStateButton.setImageResource(R.drawable.btn_play);
        playStateButton.setVisibility(View.VISIBLE);

    }

    /**
     * Starts the player, changes the icon to pause, then hides the icon with a fade-out animation.
     */
    public final void startPlayback() {
        videoView.start();
        playStateButton.setImageResource(R.drawable.btn_pause);

        Animation fadeOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.fade_out);
        playStateButton.setAnimation(fadeOut);
        playStateButton.setVisibility(View.INVISIBLE);

    }

    /**
     * Sends the file at videoPath to one app, given by its package name. If the file does not
     * exist, it returns without any message.
     */
    public void shareToApp(String packageName) {
        Uri uri;
        File file = new File(videoPath);
        if (!file.exists()) {
            return;
        }

        // Above API 21 the file is exposed through FileProvider with the authority
        // "<package>.fileprovider", which must match a provider the app declares. On API 21 and
        // below a plain file URI is used.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", file);

        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        // Because the intent is limited to one package, startActivity fails when that app cannot
        // handle the send, and the catch below shows a toast instead.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Video Status Maker: ");
        intent.putExtra(Intent.EXTRA_TEXT, "Download The Application : ");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("video/*");

        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "Sharing App Not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the real back handling to the UI thread through callSuperBackPressed.
     */
    public void onBackPressed() {
        runOnUiThread(new Runnable() {
            public void run() {
                callSuperBackPressed();
            }
        });
    }

    /**
     * Reads the path, opens the metadata, binds the views and listeners, then loads the video. If
     * setVideoPath throws InvalidStateException, a toast is shown and the method returns early. In
     * that case videoContainer, the video click handler, the back arrow, the progress dialog and
     * the share buttons are never set up. An InvalidArgumentException is only logged, and setup
     * continues.
     */
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Makes the system bars transparent over a gradient window background, only on API 21 and
        // up, where setStatusBarColor and setNavigationBarColor exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable background = getResources().getDrawable(R.drawable.gradient_black);
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }


        setContentView(R.layout.activity_video_player);
        videoPath = getIntent().getStringExtra("VideoPath");
        // The retriever gets the same path, so the flag read below belongs to the file being
        // played.
        VideoMetadataRetriever retriever = new VideoMetadataRetriever();
        retriever.setDataSource(videoPath);

        /** Calling Google Ad Method */
        Google_Adaptive_Banner.loadAdaptiveBanner(VideoPlayerActivity.this, findViewById(R.id.google_banner));

        whatsappButton = findViewById(R.id.wa);
        instagramButton = findViewById(R.id.insta);
        facebookButton = findViewById(R.id.fb);
        moreButton = findViewById(R.id.more);

        currentPosText = findViewById(R.id.tvEditorCurrentPos);
        durationText = findViewById(R.id.tvEditorDuration);
        seekBar = findViewById(R.id.sbEditor);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        // Placeholder maximum until onPlayerPrepare sets it to the duration in milliseconds.
        seekBar.setMax(100);
        playStateButton = findViewById(R.id.ivPlayerState);
        playStateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });

        metadataFlag = retriever
                .extractMetadata(VideoMetadataRetriever.METADATA_KEY_IS_ANTI_CHANGE);

        videoView = findViewById(R.id.svpriview);
        videoView.setPlayerListener(playerListener);
        try {
            videoView.setVideoPath(videoPath);
        } catch (InvalidStateException e) {
            Toast.makeText(VideoPlayerActivity.this,
                    getString(android.R.string.VideoView_error_text_unknown),
                    Toast.LENGTH_SHORT).show();
            return;
        } catch(InvalidArgumentException e)
        {
            e.printStackTrace();
        }
        videoContainer = findViewById(R.id.videoParentGroup);
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    pausePlayback();
                } else {
                    startPlayback();
                }
            }
        });

        findViewById(R.id.left).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                callSuperBackPressed();
            }
        });

        // Stays up until onPlayerPrepare, onPlayerError or onDestroy dismisses it.
        progressDialog = ProgressDialog.show(VideoPlayerActivity.this, null,
                "Loading video...");


        whatsappButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled(getApplicationContext(), "com.whatsapp")) {
                    shareToApp("com.whatsapp");
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "Please Install Whatsapp", Toast.LENGTH_SHORT).show();
                }
            }
        });
        instagramButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled(getApplicationContext(), "com.instagram.android")) {
                    shareToApp("com.instagram.android");
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "Please Install Instagram", Toast.LENGTH_SHORT).show();
                }
            }
        });
        facebookButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled(getApplicationContext(), "com.facebook.katana")) {
                    shareToApp("com.facebook.katana");
                } else {
                    Toast.makeText(VideoPlayerActivity.this, "Please Install Facebook", Toast.LENGTH_SHORT).show();

                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the path to the media scanner and passes the scan result to
                // MediaScanListener2.
                MediaScannerConnection.scanFile(getApplicationContext(), new String[]{videoPath}, null, new MediaScanListener2(VideoPlayerActivity.this));
            }
        });
    }


    public void onDestroy() {
        super.onDestroy();
        // progressDialog is null when onCreate returned early after an InvalidStateException,
        // because the dialog is created after that point.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void onPause() {
        // Read before pausing, because after pause isPlaying would be false and the earlier state
        // would be lost.
        savedPosition = videoView.getCurrentPosition();
        wasPlaying = videoView.isPlaying();
        videoView.pause();
        super.onPause();
    }

    public void onResume() {
        // Restores the play state first and then the saved position.
        if (wasPlaying) {
            startPlayback();
        } else {
            pausePlayback();
        }
        videoView.seekTo(savedPosition);
        super.onResume();
    }
}
