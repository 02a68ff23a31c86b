/*
 * Click handler that builds an ACTION_VIEW intent from the link at its stored position and starts
 * it from the adapter's activity.
 */
package app.promo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the link of the app shown at the clicked position
 * of an {@link AppLinkAdapter}.
 */
public class AppLinkClickListener implements View.OnClickListener {

    public final AppLinkAdapter adapter;
    public final int position;

    public AppLinkClickListener(AppLinkAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // If no installed app can handle the parsed link, the ActivityNotFoundException is
        // swallowed and the tap does nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.adapter.links.get(this.position).link));
            this.adapter.context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
