package status.video.videostatus.jojo.Utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import c.i.d.a0;
import c.i.d.c0.o;
import c.i.d.c_2;
import c.i.d.e0.d_2;
import c.i.d.j_2;
import c.i.d.p;
import c.i.d.w;
import c.i.d.x;

import com.rd.veuisdk.BaseActivity;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.io.EOFException;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;
import app.promo.TemplateAdapter;
import core.app.video.status.helpers.TemplateTypeToken;

import status.video.videostatus.jojo.R;

/**
 * Lists templates stored as JSON in shared preferences, in a two-column grid.
 */
public class OfflineAEListActivity extends BaseActivity {

    public TemplateAdapter adapter;

    public RecyclerView templateRecycler;

    public StaggeredGridLayoutManager layoutManager;

    /**
     * Static, so the parsed list is shared by all instances and replaced on each load.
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
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText("Template");
        Context context = getApplicationContext();
        this.prefsHelper = new PreferenceHelper(context);
        // Runs only when the "NullArray" preference is non-empty; otherwise no adapter is set and
        // the list stays blank.
        if (!prefsHelper.getValue("NullArray").isEmpty()) {
            PreferenceHelper h = prefsHelper;
            String str = "alex";
            // Reads key "alex" from the file named "var_" plus the package name, in private mode
            // 0; a missing key gives "".
            h.preferences = h.context.getSharedPreferences("var_" + h.context.getPackageName(), 0);
            String l_emp = h.preferences.getString(str,  "");

            // Parser configured with the default settings
            o excluder = o.f;
            x longPolicy = x.DEFAULT;
            c_2 namingPolicy = c_2.IDENTITY;
            HashMap map = new HashMap<>();
            ArrayList<a0> factories = new ArrayList<>();
            ArrayList<a0> hierarchyFactories = new ArrayList<>();
            // Both lists are empty, so capacity is 0 + 0 + 3 = 3 and the reversals below change
            // nothing.
            int capacity = factories.size() + hierarchyFactories.size() + 3;
            ArrayList<a0> allFactories = new ArrayList<>(capacity);
            allFactories.addAll(factories);
            Collections.reverse(allFactories);
            ArrayList<a0> reversedHierarchy = new ArrayList<>(hierarchyFactories);
            Collections.reverse(reversedHierarchy);
            allFactories.addAll(reversedHierarchy);
            j_2 parser = new j_2(excluder, namingPolicy, map, false, false, false, true, false, false, false,
                    longPolicy, null, 2, 2, factories, hierarchyFactories, allFactories);

            Type type = new TemplateTypeToken(h).type;
            Object result = null;
            if (l_emp != null) {
                StringReader stringReader = new StringReader(l_emp);
                c.i.d.e0.a_2 jsonReader = new c.i.d.e0.a_2(stringReader);
                // Leniency is saved, forced on for the read, and restored in finally.
                boolean lenient = parser.h;
                jsonReader.b = lenient;
                jsonReader.b = true;
                // Tells an empty document, where EOF comes before the first token and result stays
                // null, apart from one cut off mid-value, which is an error.
                boolean isEmpty = true;
                try {
                    jsonReader.d0();
                    isEmpty = false;
                    result = parser.b(new c.i.d.d0.a_2<>(type)).a(jsonReader);
                } catch (EOFException e) {
                    // an empty document yields null
                    if (!isEmpty) {
                        throw new w(e);
                    }
                } catch (IllegalStateException e) {
                    throw new w(e);
                } catch (IOException e) {
                    throw new w(e);
                } catch (AssertionError e) {
                    // Rethrown with a prefixed message, keeping the original as the cause.
                    AssertionError error = new AssertionError("AssertionError (GSON 2.8.6): " + e.getMessage());
                    error.initCause(e);
                    throw error;
                } finally {
                    jsonReader.b = lenient;
                }
                // After a value is read, any further token fails; for example, "[] []" is rejected
                // as not fully consumed.
                if (result != null) {
                    try {
                        if (jsonReader.d0() != c.i.d.e0.b_2.END_DOCUMENT) {
                            throw new p("JSON document was not fully consumed.");
                        }
                    } catch (d_2 e) {
                        throw new w(e);
                    } catch (IOException e) {
                        throw new p(e);
                    }
                }
            }

            // Unchecked cast; an empty stored string leaves templates null.
            templates = (List) result;

            if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                noInternetImage.setVisibility(View.GONE);
            } else {
                noInternetImage.setVisibility(View.GONE);
            }

            // Two columns, scrolling vertically.
            layoutManager = new StaggeredGridLayoutManager(2,
                    StaggeredGridLayoutManager.VERTICAL);
            templateRecycler.setLayoutManager(layoutManager);
            adapter = new TemplateAdapter(getApplicationContext(), templates);
            templateRecycler.setAdapter(adapter);
            adapter.listener = new TemplateAdapter.TemplateListener() {

            };
        }

    }



}
