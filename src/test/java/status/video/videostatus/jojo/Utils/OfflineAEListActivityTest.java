/*
 * Checks OfflineAEListActivity against templates saved in preferences as a Gson list of
 * AETemplateInfo under the key "alex". With only that key set, the screen keeps its title and
 * builds no adapter. The second test also sets "NullArray". It then checks a two-column staggered
 * grid and the bound titles. Tapping an item must start AEDetailActivity for result with the
 * tapped template, even when its zip path does not exist.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.rd.veuisdk.AEDetailActivity;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import app.promo.PreferenceHelper;
import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class OfflineAEListActivityTest {
    /**
     * Values must be put here before buildActivity, since the tests expect the activity to find
     * them when it is set up.
     */
    private final PreferenceHelper prefs = new PreferenceHelper(RuntimeEnvironment.getApplication());

    /**
     * Builds a minimal template: the name, a cover URL made from the name, cover aspect 0.75 and
     * the given zip path.
     */
    private static AETemplateInfo template(String name, String zip) {
        AETemplateInfo info = new AETemplateInfo();
        info.setName(name);
        info.setIconPath("http://www.service.example/cover/" + name + ".png");
        info.setCoverAsp(0.75f);
        info.setZipFile(zip);
        return info;
    }

    @Test
    public void withoutTheGateOnlyTheTitleShows() {
        prefs.putString("alex", new Gson().toJson(Arrays.asList(template("Love", "/gone.zip"))));

        OfflineAEListActivity activity = Robolectric.buildActivity(OfflineAEListActivity.class).setup().get();

        assertEquals("Template", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertNull(activity.templateRecycler.getAdapter());
    }

    @Test
    public void theSavedTemplatesShowInTwoColumnsAndATapOpensTheDetailEvenForAGoneZip() {
        prefs.putString("alex", new Gson().toJson(Arrays.asList(template("Love", "/t/love.zip"), template("Party", "/gone.zip"))));
        // This is the only difference from the first test, and with it set the list gets an
        // adapter.
        prefs.putString("NullArray", "1");

        OfflineAEListActivity activity = Robolectric.buildActivity(OfflineAEListActivity.class).setup().get();
        RecyclerView list = activity.templateRecycler;
        // An exact 1080x1920 measure and layout makes the RecyclerView create and bind its item
        // views, which findViewHolderForAdapterPosition needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, ((StaggeredGridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getAdapter().getItemCount());
        View party = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Party", ((TextView) party.findViewById(R.id.tvTitle)).getText().toString());

        party.performClick();
        // The detail screen is started for result, so it is read with
        // getNextStartedActivityForResult, which also carries request code 700.
        ShadowActivity.IntentForResult detail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(700, detail.requestCode);
        assertEquals(AEDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        AETemplateInfo opened = detail.intent.getParcelableExtra(AEDetailActivity.PARAM_AE);
        assertEquals("Party", opened.getName());
    }
}
