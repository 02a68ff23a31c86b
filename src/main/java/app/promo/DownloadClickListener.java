package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the item link at a fixed position in a browser, or shows a toast when offline.
 */
public class DownloadClickListener implements View.OnClickListener {
    public final AppGridAdapter fragment;
    public final int position;

    public DownloadClickListener(AppGridAdapter fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(this.fragment.context)) {
            Uri uri = Uri.parse(this.fragment.items.get(this.position).link);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // startActivity needs FLAG_ACTIVITY_NEW_TASK when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.fragment.context.startActivity(intent);
            return;
        }
        Toast.makeText(this.fragment.context, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
