package status.video.videostatus.jojo.Utils;

import static com.rd.veuisdk.TemplateTestSupport.scrollDown;
import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.adapter.AEModeAdapter;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.promo.CategoryPageLoadListener;
import status.video.videostatus.jojo.R;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AECategoryListActivityTest {

    @Test
    public void trendingListPagesUntilEmptyAndOpensTheDetail() {
        WebService.start();
        AECategoryListActivity list = Robolectric.buildActivity(AECategoryListActivity.class).setup().get();
        assertEquals("Trending", ((TextView) list.findViewById(R.id.tvTitle)).getText().toString());
        waitFor(() -> list.recyclerView.getAdapter() != null);
        assertEquals(2, list.adapter.getItemCount());
        assertEquals("Trending Stars", list.templates.get(0).getName());

        scrollDown(list.recyclerView);
        waitFor(() -> list.columnCount == 2);
        assertEquals(2, list.adapter.getItemCount());

        // a page without entries ("data" missing) changes nothing
        new CategoryPageLoadListener(list).onResponse("{\"page\":\"3\",\"total\":\"2\",\"limit\":\"2\"}");
        assertEquals(2, list.items.size());

        ((AEModeAdapter.ViewHolder) list.recyclerView.findViewHolderForAdapterPosition(1)).mImageView.performClick();
        ShadowActivity.IntentForResult detail = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AEDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("Trending Waves", ((AETemplateInfo) detail.intent.getParcelableExtra(AEDetailActivity.PARAM_AE)).getName());
    }
}
