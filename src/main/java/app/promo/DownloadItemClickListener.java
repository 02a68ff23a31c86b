package app.promo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * The list rows' download button: as DownloadClickListener for the grid.
 */
public class DownloadItemClickListener implements View.OnClickListener {
    public final DownloadAdapter adapter;
    public final int position;

    public DownloadItemClickListener(DownloadAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected(adapter.context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adapter.items.get(position).link));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
            return;
        }
        Toast.makeText(adapter.context, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
    }
}
