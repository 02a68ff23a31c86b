/*
 * Binds one AEModeAdapter row for the Love Hearts template and checks its texts and actions. The
 * adapter's ViewHolder is created and bound directly, without a RecyclerView. The share and use
 * buttons stay hidden until an earlier export in DCIM/ShareStatus and the downloaded zip both
 * exist. Clicking the image stores the template in NetworkUtils and opens AEDetailActivity; use
 * opens the media picker, and share hands the export to the media scanner.
 */
package com.rd.veuisdk.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;

import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.SelectMediaActivity;
import com.rd.veuisdk.TemplateTestSupport;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.promo.NetworkUtils;

@RunWith(RobolectricTestRunner.class)
public class AEModeAdapterTest {

    @Test
    public void rowShowsTheTemplateAndItsActions() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AETemplateInfo info = TemplateTestSupport.template("love_hearts", "Love Hearts", 1700000400);
        List<AETemplateInfo> templates = new ArrayList<>();
        templates.add(info);
        AEModeAdapter adapter = new AEModeAdapter(activity);
        // The templates are passed twice: once as AETemplateInfo and once as a plain Object list.
        adapter.addAll(templates, new ArrayList<Object>(templates));
        FrameLayout parent = new FrameLayout(activity);
        AEModeAdapter.ViewHolder row = (AEModeAdapter.ViewHolder) adapter.createViewHolder(parent, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        assertEquals("Love Hearts", row.mText.getText().toString());
        assertEquals("2400", row.views.getText().toString());
        assertEquals("102", row.share.getText().toString());
        assertEquals("700", row.download.getText().toString());
        // With no earlier export and no zip yet, both actions are hidden.
        assertEquals(View.GONE, row.share_start.getVisibility());
        assertEquals(View.GONE, row.use.getVisibility());

        row.mImageView.performClick();
        assertSame(info, NetworkUtils.templateInfo);
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AEDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        // Request code 700, the same value the detail tests pass to gotoAEDetail.
        assertEquals(700, detail.requestCode);
        assertEquals("Love Hearts", ((AETemplateInfo) detail.intent.getParcelableExtra(AEDetailActivity.PARAM_AE)).getName());

        // an earlier export of the template and its downloaded zip
        File export = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ShareStatus/Love Hearts.mp4");
        export.getParentFile().mkdirs();
        Files.write(export.toPath(), new byte[]{1});
        // The relative path resolves from the test working directory. The sample zip is copied to
        // the exact path the adapter checks.
        Files.copy(Paths.get("stubs/webservice/www.service.example/mvmaker_service/files/love_hearts.zip"),
                Paths.get(AEModeAdapter.getAEFilePath(info)));
        // Binding again checks the files afresh, and both actions now show.
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.share_start.getVisibility());
        assertEquals(View.VISIBLE, row.use.getVisibility());

        row.share_start.performClick();
        // The exported video's path is handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(export.getPath()));

        row.use.performClick();
        // Use reads the downloaded zip and sets the template's data path before opening the picker
        // with request code 601.
        assertFalse(NetworkUtils.templateInfo.getDataPath().isEmpty());
        assertEquals("Love Hearts", NetworkUtils.templateInfo.getName());
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectMediaActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(601, picker.requestCode);
    }
}
