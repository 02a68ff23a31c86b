/*
 * Shows saved templates in a two-column grid, read from shared preferences as JSON. onCreate
 * builds the list only when the NullArray preference is non-empty. It then reads the stored JSON,
 * parses it with Gson into the static templates list, attaches a staggered grid with a
 * TemplateAdapter, and sets a ListClickHandler as the adapter's listener. When the preference is
 * empty, the recycler gets no adapter and templates keeps whatever it held before.
 */
package status.video.videostatus.jojo.Utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.rd.veuisdk.BaseActivity;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;
import app.promo.TemplateAdapter;
import core.app.video.status.helpers.TemplateTypeToken;

import status.video.videostatus.jojo.R;

public class OfflineAEListActivity extends BaseActivity {

    public TemplateAdapter adapter;

    public RecyclerView templateRecycler;

    public StaggeredGridLayoutManager layoutManager;

    /**
     * Static, so the parsed list is shared by every instance and replaced on each load.
     */
    public static List<AETemplateInfo> templates = new ArrayList<>();

    public TextView titleText;
    public PreferenceHelper prefsHelper;
    public ImageView noInternetImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ae_list_layout);
        templateRecycler = findViewById(R.id.recyclerView);
        noInternetImage = findViewById(R.id.nointernet);
        titleText = findViewById(R.id.tvTitle);
        titleText.setText("Template");
        this.prefsHelper = new PreferenceHelper(getApplicationContext());
        if (!prefsHelper.getValue("NullArray").isEmpty()) {
            // The helper's preferences field is pointed at the file named var_ plus the package
            // name. The JSON is then read from its alex key, defaulting to an empty string.
            prefsHelper.preferences = prefsHelper.context.getSharedPreferences("var_" + prefsHelper.context.getPackageName(), 0);
            String json = prefsHelper.preferences.getString("alex",  "");

            // Gson uses the generic type from the token to decide the element class it builds.
            Type type = new TemplateTypeToken(prefsHelper).type;

            // An empty stored string leaves templates null.
            templates = new Gson().fromJson(json, type);

            // Both branches hide the no-internet image, so it stays gone whatever the
            // connectivity.
            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                noInternetImage.setVisibility(View.GONE);
            } else {
                noInternetImage.setVisibility(View.GONE);
            }

            // Two columns laid out vertically, letting items of different heights stagger.
            layoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            templateRecycler.setLayoutManager(layoutManager);
            adapter = new TemplateAdapter(getApplicationContext(), templates);
            templateRecycler.setAdapter(adapter);
            adapter.listener = new ListClickHandler(this);
        }

    }

    /**
     * Hands the adapter the activity that starts the detail screen.
     */
    public static class ListClickHandler implements TemplateAdapter.TemplateListener {
        public final Activity activity;

        public ListClickHandler(Activity activity) {
            this.activity = activity;
        }
    }



}
