/*
 * Opens the link of one AppGridAdapter item when its view is tapped, but only while NetworkUtils
 * reports a connection. Otherwise it shows a short toast asking the user to connect.
 */
package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class DownloadClickListener implements View.OnClickListener {
    public final AppGridAdapter adapter;
    public final int position;

    public DownloadClickListener(AppGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // With a connection, the link of the item at the position fixed at construction is opened
        // and the method returns early, so the toast is skipped.
        if (NetworkUtils.isConnected(this.adapter.context)) {
            Uri uri = Uri.parse(this.adapter.items.get(this.position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.adapter.context.startActivity(intent);
            return;
        }
        Toast.makeText(this.adapter.context, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
