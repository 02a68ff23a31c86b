/*
 * Launch screen that initialises the ads library, begins loading interstitial and native ads, and
 * then branches on the boolean "first" in the "launguages" preferences. When the flag is set, it
 * shows loading dots, initialises the video SDK if needed, and after 7 seconds shows a loaded
 * interstitial before opening MainPageActivity. When the flag is unset, the intro layout waits for
 * the skip button, which asks for storage permissions. If they are granted, it stores the flag and
 * relaunches this activity so the other branch runs. A local broadcast receiver is registered in
 * onResume and removed in onPause.
 */
package status.video.videostatus.jojo.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ads.master.AdConfig;

import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.rd.veuisdk.SdkEntry;
import com.ru.admaster.Google_Intertitial;
import com.ru.admaster.Google_Native_Banner_Preload;
import com.ru.admaster.Google_Native_Preload;

import java.util.List;

import app.promo.CancelClickListener;
import app.promo.NetworkUtils;
import app.promo.NotificationHelper;
import app.promo.SettingsClickListener;

import status.video.videostatus.jojo.R;

public class Start extends Activity {

    public LinearLayout privacyButton,firstLayout;
    public RelativeLayout skipButton;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public BroadcastReceiver notificationReceiver;
    public LoadingDots loadingDots;
    public InterstitialAd interstitialAd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later the window draws the system bar backgrounds itself; both bars are
        // made transparent so the gradient background shows behind them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = Start.this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.gradient_black);


            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        setContentView(R.layout.start_page);
        // The completion callback is empty, so the ad loads below start without waiting for
        // initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        Google_Intertitial.loadInterstitial(getApplicationContext());
        loadingDots = findViewById(R.id.dots);
        loadingDots.setVisibility(View.GONE);
        firstLayout = findViewById(R.id.first);
        Google_Native_Preload.preloadAd(this);
        Google_Native_Banner_Preload.preloadAd(this);
        skipButton = findViewById(R.id.skip);

        prefs = getSharedPreferences("launguages", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        interstitialAd = new InterstitialAd(getApplicationContext());
        String configuredUnitId = AdConfig.adUnitId;
        // A fixed unit id string is used when AdConfig.adUnitId is null.
        interstitialAd.setAdUnitId(configuredUnitId != null ? configuredUnitId : "ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        try {

            // The flag defaults to false, so a first launch takes the else branch and shows the
            // intro layout.
            if (prefs.getBoolean("first", false)) {
                firstLayout.setVisibility(View.GONE);
                loadingDots.setVisibility(View.VISIBLE);
                // The application object is cast to AppImpl, and initSdk runs only while SdkEntry
                // reports it is not initialised, both here and after permissions are granted.
                if(!SdkEntry.isInitialized()) {
                    ((AppImpl) getApplication()).initSdk();
                }
                // The 7000 ms delay gives the interstitial started above time to load before the
                // decision is made; if it is not loaded by then, MainPageActivity opens at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(interstitialAd != null && interstitialAd.isLoaded()){
                            interstitialAd.show();
                            // MainPageActivity is started when the shown ad closes or reports a
                            // load failure; Start is not finished and stays beneath it.
                            interstitialAd.setAdListener(new AdListener(){
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    Start.this.startActivity(new Intent(getApplicationContext(), MainPageActivity.class));
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                    Start.this.startActivity(new Intent(getApplicationContext(), MainPageActivity.class));
                                }
                            });
                        }else {
                            Start.this.startActivity(new Intent(getApplicationContext(), MainPageActivity.class));
                        }
                    }
                }, 7000);
            } else {
                firstLayout.setVisibility(View.VISIBLE);
                loadingDots.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions are requested together, and the listener receives a
                // single report covering them.
                Dexter.withActivity(Start.this)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                if (report.areAllPermissionsGranted()) {
                                    // commit writes the flag synchronously, so it is already
                                    // stored when the relaunched instance reads it.
                                    prefsEditor.putBoolean("first",true);
                                    prefsEditor.commit();
                                    prefsEditor.apply();
                                    if(!SdkEntry.isInitialized()) {
                                        ((AppImpl) Start.this.getApplication()).initSdk();
                                    }
                                    // The new Start instance reads "first" as true and takes the
                                    // loading branch. It is stacked on top of this instance, which
                                    // stays open.
                                    Start.this.startActivity(new Intent(Start.this,Start.class));
                                }
                                else {
                                    // shouldShowRequestPermissionRationale returns false when a
                                    // permission was denied with "don't ask again". If either
                                    // permission is in that state, the user is sent toward the
                                    // settings dialog instead of being prompted again.
                                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Start.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            || !ActivityCompat.shouldShowRequestPermissionRationale(Start.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                        showPermissionDialog(Start.this);
                                    }

                                }
                            }
                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                                // Continuing the token makes Dexter show the system prompt again
                                // without any custom rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();

            }
        });

        privacyButton = findViewById(R.id.privacy);

        privacyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a network connection the tap does nothing.
                if (NetworkUtils.isNetworkAvailable(Start.this)) {
                    Uri uri = Uri
                            .parse("http://www.privacy-host.example/videostatus/privacy.html");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);

                }
            }
        });

        notificationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {
                    FirebaseMessaging.getInstance().subscribeToTopic(
                            "global");

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    Toast.makeText(getApplicationContext(),
                            "Push notification: " + message, Toast.LENGTH_LONG)
                            .show();
                }
            }
        };


    }

    /**
     * Builds the dialog on the given activity and hands that activity to both button listeners.
     */
    public static void showPermissionDialog(Start start) {
        AlertDialog.Builder builder = new AlertDialog.Builder(start);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new SettingsClickListener(start));
        builder.setNegativeButton("Cancel", new CancelClickListener(start));
        builder.show();
    }
    @Override
    public void onPause() {
        super.onPause();
        // unregisterReceiver removes the receiver from both filters registered in onResume, so no
        // broadcasts arrive while the screen is paused.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                notificationReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The same receiver is registered under two separate filters, one per action, and
        // onReceive tells them apart by action.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                notificationReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(notificationReceiver,
                new IntentFilter("pushNotification"));

        NotificationHelper.cancelAllNotifications(getApplicationContext());
    }

}
