package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import status.video.videostatus.jojo.Utils.FlagAsInappropriate;

public class CopyrightPolicySpan extends ClickableSpan {
    public final FlagAsInappropriate activity;

    public CopyrightPolicySpan(FlagAsInappropriate activity) {
        this.activity = activity;
    }

    @Override // android.text.style.ClickableSpan
    public void onClick(View widget) {
        // Any exception while starting the viewer is caught and only logged, so a failed tap
        // leaves the screen as it was.
        try {
            this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/videostatus/Copyright-Policy.html")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
