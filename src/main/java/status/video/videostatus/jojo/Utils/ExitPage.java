/*
 * Shows an exit screen whose rating bar animates from 0 to 5 while a delayed task closes the app
 * 1.5 s later. onCreate starts the animator, posts the close task on a Handler for the current
 * thread, and wires three buttons. The rate button opens the store listing, the yes button closes
 * at once, and the no button cancels the pending close and goes back. The timed close and the yes
 * button run the same three steps. Because the back key is swallowed, the no button is the only
 * way back.
 */
package status.video.videostatus.jojo.Utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import app.promo.NetworkUtils;

import status.video.videostatus.jojo.R;

public class ExitPage extends Activity {
    public RatingBar ratingBar;
    /**
     * Cancelled in onDestroy.
     */
    public ObjectAnimator exitAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_page);
        ratingBar = findViewById(R.id.ratingbar);
        // Animates the RatingBar through its rating setter. At 1500 ms per run with 15 repeats it
        // would play 16 runs (24 s) if nothing cancelled it.
        exitAnimator = ObjectAnimator.ofFloat(ratingBar, "rating", 0, 5);
        exitAnimator.setDuration(1500);
        exitAnimator.setRepeatCount(15);
        exitAnimator.start();
        final Handler handler = new Handler();
        Runnable closeTask = new Runnable() {
            public void run() {
                // finishAffinity ends this task's activities up to and including this one. The
                // ACTION_CLOSE broadcast then reaches every receiver registered for that action,
                // including ones outside this task.
                finishAffinity();
                Intent intent = new Intent("ACTION_CLOSE");
                sendBroadcast(intent);
                finish();

            }
        };

        // The delay equals one animator run, so the app closes after a single 0-to-5 sweep unless
        // the no button is tapped first.
        handler.postDelayed(closeTask, 1500);
        findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(ExitPage.this)) {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Open the store as a separate document task that is not kept in history
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no installed app handles market: URIs. The web listing for
                        // the same package id is opened instead.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                } else {
                    // With no network, only a toast is shown and no intent is started.
                    Toast.makeText(getApplicationContext(), "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAffinity();
                Intent intent = new Intent("ACTION_CLOSE");
                sendBroadcast(intent);
                finish();
            }
        });
        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending task is removed first so it cannot close the app after returning.
                // super.onBackPressed is called because this class's own override does nothing.
                handler.removeCallbacks(closeTask);
                ExitPage.super.onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        exitAnimator.cancel();
    }

}
