/*
 * Exercises ShareActivity, which gets the made video's path in the VideoPath extra. The first test
 * puts a real file under DCIM, installs the package the share button targets, and dismisses the
 * rate dialog. The preview button must open VideoPlayerActivity with the same path. The targeted
 * share must send a FileProvider content URI, and the general share waits for a media scan before
 * offering a chooser. The second test shows that a stored flag suppresses the rate dialog and that
 * the install card opens a store link only while a network is active.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import app.promo.MediaScanListener;
import app.promo.PreferenceHelper;
import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Passes the path in the extra the activity reads and runs the activity to resumed, so its
     * dialogs and views exist on return.
     */
    private ShareActivity open(String path) {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent(context, ShareActivity.class).putExtra("VideoPath", path)).setup().get();
    }

    @Test
    public void showsTheMadeVideoOpensThePlayerAndSharesThroughTheFileProvider() throws IOException {
        // as on a device, DCIM is under the external storage root the FileProvider shares
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File video = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "JoJoVideoStatus/made.mp4");
        video.getParentFile().mkdirs();
        // The bytes are filler. The assertions look only at the path and the URIs built from it.
        Files.write(video.toPath(), new byte[2048]);
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registers the package with Robolectric's PackageManager, so the targeted share can
        // address it with setPackage.
        shadowOf(context.getPackageManager()).installPackage(whatsapp);

        ShareActivity activity = open(video.getPath());

        // With no ratedialog flag stored, the rate dialog opens during setup. MaybeLater is
        // clicked before the buttons below are tried.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.MaybeLater).performClick();
        assertEquals(video.getPath(), ((TextView) activity.findViewById(R.id.path)).getText().toString());

        activity.findViewById(R.id.rel).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(video.getPath(), player.getStringExtra("VideoPath"));

        activity.findViewById(R.id.wa).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .fileprovider, the provider through which the
        // file is shared.
        assertEquals(context.getPackageName() + ".fileprovider", stream.getAuthority());

        activity.findViewById(R.id.more).performClick();
        // Tapping more only queues the path for scanning, and no chooser is started yet.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        Uri scanned = Uri.parse("content://media/external/video/media/7");
        // The scan's completion is delivered by hand through a new MediaScanListener. The chooser
        // that follows wraps a send intent whose stream is the scanned media URI, not the file
        // path.
        new MediaScanListener(activity).onScanCompleted(video.getPath(), scanned);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(scanned, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void theRateDialogStopsOnceRatedAndTheInstallCardNeedsTheNetwork() {
        // Storing ratedialog as "true" before the activity is built stops the dialog, so
        // getLatestDialog stays null.
        new PreferenceHelper(context).putString("ratedialog", "true");
        ShareActivity activity = open("/nowhere.mp4");
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.install).performClick();
        assertEquals(Uri.parse("market://details?id=videomedia.photovideomaker"), shadowOf(activity).getNextStartedActivity().getData());
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the same tap shows the no-connection toast and starts
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.install).performClick();
        assertEquals("No Internet Conection Available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
