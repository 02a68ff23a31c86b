/*
 * Shows a rate-the-app dialog whose stars animate from 0 to 5 until the user touches them. The
 * animator, bar and rating sit in static fields, so each call replaces those of any earlier
 * dialog. "Rate now" stores a flag in shared preferences and opens the Play Store page only for
 * ratings of 4 stars or more; lower ratings just close the dialog.
 */
package app.promo;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import status.video.videostatus.jojo.R;

public class RateDialog {
    public static ObjectAnimator animator;
    public static PreferenceHelper ratePrefs;
    public static Float rating;
    public static RatingBar ratingBar;

    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.app_rate_new);
        ratePrefs = new PreferenceHelper(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        TextView dialogRate = dialog.findViewById(R.id.RateNow);
        TextView dialogLater = dialog.findViewById(R.id.MaybeLater);
        TextView dialogText = dialog.findViewById(R.id.text1);
        TextView dialogText2 = dialog.findViewById(R.id.text2);
        ratingBar = dialog.findViewById(R.id.ratingbar);
        // Seeds the rating so the rate button has a value before any change arrives. The
        // animator's setRating calls also reach the change listener, so the value follows the
        // animation until the user sets stars.
        rating = Float.valueOf(ratingBar.getRating());
        animator = ObjectAnimator.ofFloat(ratingBar, "rating", new float[]{0.0f, 5.0f});
        animator.setDuration(1500);
        // A repeat count of 15 gives 16 runs of 1500 ms, about 24 seconds in total, unless a touch
        // cancels it first.
        animator.setRepeatCount(15);
        animator.start();
        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                RateDialog.animator.cancel();
                // Returning false lets the bar still handle the touch, so the same gesture that
                // stops the animation also sets the stars.
                return false;
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                RateDialog.rating = Float.valueOf(rating);
            }
        });
        dialogRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ratingnotshow flag is written before the rating check, so low ratings set it
                // too. commit writes it synchronously.
                context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("ratingnotshow", true).commit();
                // For example 3.5 stars only closes the dialog, while 4.0 or more goes on to the
                // store.
                if (RateDialog.rating.floatValue() < 4.0f) {
                    dialog.dismiss();
                    return;
                }
                try {
                    Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(goToMarket);
                        dialog.dismiss();
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "Unable to find market app", Toast.LENGTH_SHORT).show();
                    }
                    RateDialog.ratePrefs.putString("ratedialog", "true");
                } catch (Exception e) {
                }
            }
        });
        dialogLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
