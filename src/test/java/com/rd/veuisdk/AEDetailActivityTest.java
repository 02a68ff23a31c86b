/*
 * Drives AEDetailActivity against the local web service started before each test. open() starts
 * from a plain host activity through gotoAEDetail, takes the intent that Robolectric records, and
 * builds the detail activity from it. The tests cover several flows: a successful download with
 * its preview, export and leave steps; a failed download and a broken zip that is fetched again;
 * and a download that continues while the activity is paused and stopped. The last one uses a
 * local HTTP server that holds its answer until a latch opens.
 */
package com.rd.veuisdk;

import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;

import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AEDetailActivityTest {

    /**
     * Both the web service and the SDK entry are set up again before every test, with the
     * Robolectric application as context.
     */
    @Before
    public void startService() {
        WebService.start();
        SdkEntry.initialize(RuntimeEnvironment.getApplication());
    }

    private static AEDetailActivity open(AETemplateInfo info) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AEDetailActivity.gotoAEDetail(list, info, 700);
        // Robolectric does not launch the started activity; the shadow keeps the intent, and the
        // activity is built from it here.
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AEDetailActivity.class, intent).setup().get();
    }

    @Test
    public void downloadsPreviewsMakesRefusesExportAndAsksBeforeLeaving() {
        AETemplateInfo info = TemplateTestSupport.template("love_hearts", "Love Hearts", 1700000400);
        AEDetailActivity detail = open(info);
        assertEquals("Love Hearts", detail.tvAETitle.getText().toString());
        assertEquals("2400", detail.views.getText().toString());
        // The total time is filled in only after the zip has been downloaded and read, so this
        // wait covers the whole download.
        waitFor(() -> detail.tvTotalTime.getText().length() > 0);
        assertTrue(new File(AEDetailActivity.getAEFilePath(info)).isFile());
        assertEquals(View.VISIBLE, detail.sharelayout.getVisibility());
        assertEquals("00:04.0", detail.tvTotalTime.getText().toString());
        SharedPreferences prefs = detail.getSharedPreferences("var_" + detail.getPackageName(), 0);
        assertEquals("1", prefs.getString("NullArray", ""));
        assertTrue(prefs.getString("alex", "").contains("love_hearts.zip"));

        // Preview first asks for media: it opens SelectMediaActivity for a result.
        detail.btnPreview.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The picker returns RESULT_OK with an empty list under extra_media_list. That alone is
        // enough for the activity to go on to AEPreviewActivity.
        shadowOf(detail).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_media_list", new ArrayList<>()));
        ShadowActivity.IntentForResult preview = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AEPreviewActivity.class.getName(), preview.intent.getComponent().getClassName());
        assertEquals(600, preview.requestCode);

        // Export fails here: a toast reports it and no video appears under DCIM/ShareStatus.
        detail.wa.performClick();
        waitFor(() -> "Export failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/Love Hearts.mp4").exists());

        // Back opens a confirmation dialog; its positive button finishes the activity.
        detail.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(status.video.videostatus.jojo.R.id.btnPositive).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void failedDownloadLeavesNoFileAndABrokenZipIsFetchedAgain() throws Exception {
        // The service has no zip for this key, so the download fails and leaves neither the final
        // file nor its .tmp file.
        AETemplateInfo missing = TemplateTestSupport.template("missing", "Missing", 1);
        open(missing);
        waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AEDetailActivity.getAEFilePath(missing)).exists());
        assertFalse(new File(AEDetailActivity.getAEFilePath(missing) + ".tmp").exists());

        AETemplateInfo roses = TemplateTestSupport.template("love_roses", "Love Roses", 1700000300);
        File zip = new File(AEDetailActivity.getAEFilePath(roses));
        // A file that is not a zip is put where the template's zip is expected.
        Files.write(zip.toPath(), "not a zip".getBytes());
        ShadowToast.reset();
        AEDetailActivity detail = open(roses);
        // The broken zip is reported at once, with no wait, before the activity downloads the
        // template again.
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        waitFor(() -> detail.sharelayout.getVisibility() == View.VISIBLE);
        // Over 100 bytes shows that a real zip replaced the 9-byte text.
        assertTrue(zip.length() > 100);
        assertFalse(detail.mAETemplateInfo.getDataPath().isEmpty());
    }

    @Test
    public void downloadGoesOnWhileTheUserIsAway() throws Exception {
        // the zip's answer is held back until the user is back, then sent on to the service's file
        CountDownLatch userBack = new CountDownLatch(1);
        HttpServer gate = HttpServer.create(new InetSocketAddress(InetAddress.getByName("www.service.example"), 0), 0);
        // The handler blocks until the latch opens, then answers with a 302 redirect to the zip,
        // with no body (length -1).
        gate.createContext("/", exchange -> {
            try {
                userBack.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.getResponseHeaders().add("Location", TemplateTestSupport.FILES + "trending_waves.zip");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        gate.start();
        AETemplateInfo info = TemplateTestSupport.template("trending_waves", "Trending Waves", 1700000100);
        info.setUrl("http://www.service.example:" + gate.getAddress().getPort() + "/trending_waves.zip");
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        AEDetailActivity.gotoAEDetail(list, info, 700);
        ActivityController<AEDetailActivity> detail = Robolectric.buildActivity(AEDetailActivity.class, shadowOf(list).getNextStartedActivityForResult().intent);
        // the user leaves while the zip is still coming, then returns
        detail.setup().pause().stop().restart().start().resume();
        // Lets the held request answer only after the activity has gone through pause, stop and
        // resume.
        userBack.countDown();
        waitFor(() -> detail.get().tvTotalTime.getText().length() > 0);
        assertEquals(View.VISIBLE, detail.get().sharelayout.getVisibility());
        // Stopping with delay 0 closes the server at once.
        gate.stop(0);
    }
}
