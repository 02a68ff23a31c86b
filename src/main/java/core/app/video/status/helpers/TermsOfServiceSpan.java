package core.app.video.status.helpers;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import status.video.videostatus.jojo.Utils.FlagAsInappropriate;

/**
 * Opens the terms of service page, as its privacy and copyright siblings do.
 */
public class TermsOfServiceSpan extends ClickableSpan {
    public final FlagAsInappropriate activity;

    public TermsOfServiceSpan(FlagAsInappropriate activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/videostatus/Terms-of-Service.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
