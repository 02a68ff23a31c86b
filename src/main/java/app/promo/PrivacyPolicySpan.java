/*
 * Makes a run of text tappable so that it opens the privacy policy page in a viewer app, started
 * from the activity passed in.
 */
package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import status.video.videostatus.jojo.Utils.FlagAsInappropriate;

public class PrivacyPolicySpan extends ClickableSpan {
    public final FlagAsInappropriate activity;

    public PrivacyPolicySpan(FlagAsInappropriate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        // A failure to start the viewer is caught and only logged instead of being thrown to the
        // click handler.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/videostatus/privacy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
