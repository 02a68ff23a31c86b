/*
 * Forwards a click on the attached view to the DraftListActivity's onBackPressed, so the view acts
 * as the back key does there.
 */
package app.promo;

import android.view.View;

import status.video.videostatus.jojo.Utils.DraftListActivity;

public class BackClickListener implements View.OnClickListener {
    public final DraftListActivity activity;

    public BackClickListener(DraftListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.onBackPressed();
    }
}
