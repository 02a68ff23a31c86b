/*
 * Opens VideoPlayerActivity for the video at a position captured at bind time, passing its path
 * under the "VideoPath" extra. The path comes from the static VideoListFragment.videoPaths, so
 * that list and the adapter's list must hold the same entries.
 */
package app.promo;

import android.content.Intent;
import android.view.View;

import status.video.videostatus.jojo.Utils.VideoPlayerActivity;

public class VideoOpenListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;

    public VideoOpenListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String path = VideoListFragment.videoPaths.get(this.position);
        Intent intent = new Intent(this.adapter.context, VideoPlayerActivity.class);
        intent.putExtra("VideoPath", path);
        this.adapter.context.startActivity(intent);
    }
}
