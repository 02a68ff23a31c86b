/*
 * Shows a paged, category-filtered list of templates fetched as JSON with Volley and splices
 * native ads into it. onCreateView binds the views, initView builds the layout manager, adapter
 * and scroll listener, and loadFirstPage parses the first page into mList and listDataFinal,
 * starts ad loading and attaches the adapter. Scrolling calls loadNextPage, which appends more
 * items and, once an ad has arrived, inserts ads through insertAdsInMenuItemsrefresh. A category
 * tap swaps both lists and URLs and repeats the first-page flow. On an offline start,
 * NetworkChangeReceiver runs that flow once connectivity returns. mList and listDataFinal are kept
 * index-aligned throughout, and the ad list is static.
 */
package com.rd.veuisdk;

import app.network.RequestQueueProvider;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rd.lib.ui.ExtButton;
import com.rd.veuisdk.adapter.AEModeAdapter;
import com.rd.veuisdk.ae.model.AETemplateInfo;
import com.rd.veuisdk.model.bean.AEData;
import com.rd.veuisdk.utils.SysAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.master.AdConfig;
import app.promo.NetworkUtils;
import app.promo.PreferenceHelper;
import app.promo.PagingScrollListener;

import org.json.JSONException;
import org.json.JSONObject;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.PlayStoreActivity;

/**
 * A Fragment whose state lives in the public fields below; onCreateView rebuilds the lists,
 * adapter and listeners each time the view is created.
 */
public class AEListActivity extends Fragment {
    public static final int NUMBER_OF_ADS = 0;
    /**
     * Static, so every instance of this fragment shares it; onCreateView and each category switch
     * replace it with a new empty list instead of clearing the old one.
     */
    public static List<UnifiedNativeAd> mNativeAds = new ArrayList<>();
    public static List<AETemplateInfo> templates = new ArrayList<>();
    public static String trendingtitle = "Trending";
    /**
     * Null until LoadIcon succeeds; like trendingtitle, it is static and outlives the fragment
     * instance that filled it.
     */
    public static String trendingimage;
    public RecyclerView mRecyclerView;
    public AEModeAdapter mAdapter;
    /**
     * Template list that runs parallel to listDataFinal: at each index where listDataFinal holds
     * an ad, this list holds a copy of a neighbouring template, so the same index is valid in
     * both.
     */
    public List<AETemplateInfo> mList;
    /**
     * The rows handed to the adapter: AETemplateInfo objects mixed with UnifiedNativeAd objects at
     * ad positions.
     */
    public ArrayList<Object> listDataFinal = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    public ImageView nointernet, love, greeting, popmusic, festival, cool, latest, creation, trending_img, linelatest, linelove, linegreeting, linemusic, linefestival, linecool;
    public LinearLayout trending, linetrending;
    public TextView trending_txt;
    public AdLoader adLoader;
    public Dialog AdLoadDialog;
    /**
     * Overwritten from the "page", "total" and "limit" strings of every successful first-page or
     * next-page response.
     */
    public int page, limit, total;
    /**
     * The "latest" URLs carry no query string, so next pages append "?page=N"; category URLs
     * already have "?category=…", so their listeners append "&page=N".
     */
    public String firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?page=1";
    public String categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php";
    /**
     * Stays 0 until the first native ad arrives; after that, requestNextPage inserts ads into new
     * pages instead of only handing the lists to the adapter.
     */
    public int native_loaded = 0;

    /**
     * Index from which insertAdsInMenuItemsrefresh scans for ad slots; starts at 12 and is reset
     * to the list size after each insertion pass, so earlier positions are not scanned twice.
     */
    public int loaddata = 12;
    public PreferenceHelper prefsHelper;

    /**
     * Must match the initial URLs and the visible "latest" underline; each click handler compares
     * against it, so tapping the current category reloads nothing.
     */
    public String cat_name = "latest";
    public NetworkChangeReceiver networkReceiver;
    /**
     * Set to true by the receiver's first broadcast.
     */
    public boolean check;
    /**
     * Request code forwarded by onSelectedImp when the detail screen is opened.
     */
    public static int REQUEST_FOR_DETAIL_CODE = 700;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it.
        View view = inflater.inflate(R.layout.activity_ae_list_layout, container, false);
        // Fresh lists on every view creation, so a recreated view does not show rows from the
        // previous one.
        mList = new ArrayList<>();
        listDataFinal = new ArrayList<>();
        mNativeAds = new ArrayList<>();
        prefsHelper = new PreferenceHelper(getContext());
        nointernet = view.findViewById(R.id.nointernet);
        love = view.findViewById(R.id.love);
        greeting = view.findViewById(R.id.greeting);
        popmusic = view.findViewById(R.id.popmusic);
        festival = view.findViewById(R.id.festival);
        cool = view.findViewById(R.id.cool);
        latest = view.findViewById(R.id.latest);
        creation = view.findViewById(R.id.creation);
        trending = view.findViewById(R.id.trending);
        trending_img = view.findViewById(R.id.trending_img);
        trending_txt = view.findViewById(R.id.trending_txt);
        // A marquee scrolls only while the TextView is selected and single-line, hence these three
        // calls together.
        trending_txt.setSelected(true);
        trending_txt.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        trending_txt.setSingleLine(true);
        // These are looked up before initView runs, because initView writes to mTvTitle and
        // mBtnNext.
        mBtnNext = view.findViewById(R.id.btnRight);
        mBtnLeft = view.findViewById(R.id.btnLeft);
        mTvTitle = view.findViewById(R.id.tvTitle);
        linetrending = view.findViewById(R.id.linetrending);
        linelatest = view.findViewById(R.id.linelatest);
        linelove = view.findViewById(R.id.linelove);
        linegreeting = view.findViewById(R.id.linegreeting);
        linemusic = view.findViewById(R.id.linemusic);
        linefestival = view.findViewById(R.id.linefestival);
        linecool = view.findViewById(R.id.linecool);
        // Only the "latest" underline starts visible, matching the initial cat_name and URLs.
        linetrending.setVisibility(View.GONE);
        linelatest.setVisibility(View.VISIBLE);
        linelove.setVisibility(View.GONE);
        linegreeting.setVisibility(View.GONE);
        linemusic.setVisibility(View.GONE);
        linefestival.setVisibility(View.GONE);
        linecool.setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        // initView must come before any response handling, since the listeners in requestFirstPage
        // use mAdapter and mRecyclerView, which initView creates and configures.
        initView();
        // Runs whether or not the device is online; offline, the error listener finds AdLoadDialog
        // still null and only shows the failure toast.
        loadFirstPage();
        // Fetches the trending tab's icon and title independently of the list request.
        LoadIcon();

        // Online: the loading dialog shown here is dismissed by requestFirstPage's success or
        // error listener.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            nointernet.setVisibility(View.GONE);
            AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
            AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            AdLoadDialog.setCancelable(true);
            AdLoadDialog.setContentView(R.layout.data_loading);
            AdLoadDialog.show();
        } else {
            // Offline: the receiver reloads the first page and icon once a network appears.
            registerNetworkReceiver();
            nointernet.setVisibility(View.VISIBLE);
        }

        // Each category handler follows the same steps: check connectivity, move the underline,
        // and only when the category changes reset the lists, set the URLs, show the loading
        // dialog, rebuild the view state and load page 1.
        love.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.VISIBLE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.GONE);
                    // Tapping the category already shown only moves the underline, which is
                    // already in place, and sends no request.
                    if (!cat_name.equals("love")) {
                        cat_name = "love";
                        // New list objects rather than clear(): responses still in flight captured
                        // the old mList and are dropped by the identity check in the request
                        // listeners.
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=love&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=love";
                        // A new dialog replaces the reference; the response listeners dismiss only
                        // the dialog held in AdLoadDialog when they run.
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        // initView creates a new adapter and layout manager; the RecyclerView gets
                        // the new adapter only when the first-page response arrives.
                        initView();
                        loadFirstPage();
                        // Replaces the listener that initView just set, because categoryUrl
                        // already has a query, so the page number must be joined with "&". For
                        // example, page 2 of "love" requests the love URL followed by "&page=2".
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the love handler, for the "greeting" category.
        greeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.VISIBLE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.GONE);
                    if (!cat_name.equals("greeting")) {
                        cat_name = "greeting";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Greeting&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Greeting";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the love handler, for the "popmusic" category.
        popmusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.VISIBLE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.GONE);
                    if (!cat_name.equals("popmusic")) {
                        cat_name = "popmusic";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Popmusic&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Popmusic";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the love handler, for the "festival" category.
        festival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.VISIBLE);
                    linecool.setVisibility(View.GONE);
                    if (!cat_name.equals("festival")) {
                        cat_name = "festival";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Festival&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Festival";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the love handler, for the "cool" category.
        cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.VISIBLE);
                    if (!cat_name.equals("cool")) {
                        cat_name = "cool";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Cool&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Cool";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Same flow as the love handler, for the "trending" category.
        trending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.VISIBLE);
                    linelatest.setVisibility(View.GONE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.GONE);
                    if (!cat_name.equals("trending")) {
                        cat_name = "trending";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Trending&page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?category=Trending";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                String url = categoryUrl + "&page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Returns to the default URLs, which carry no category parameter, and the initial
        // underline.
        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    linetrending.setVisibility(View.GONE);
                    linelatest.setVisibility(View.VISIBLE);
                    linelove.setVisibility(View.GONE);
                    linegreeting.setVisibility(View.GONE);
                    linemusic.setVisibility(View.GONE);
                    linefestival.setVisibility(View.GONE);
                    linecool.setVisibility(View.GONE);
                    if (!cat_name.equals("latest")) {
                        cat_name = "latest";
                        mList = new ArrayList<>();
                        listDataFinal = new ArrayList<>();
                        mNativeAds = new ArrayList<>();
                        firstPageUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php?page=1";
                        categoryUrl = "https://www.service.example/mvmaker_service/mvmaker_1.php";
                        AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                        AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        AdLoadDialog.setCancelable(true);
                        AdLoadDialog.setContentView(R.layout.data_loading);
                        AdLoadDialog.show();
                        initView();
                        loadFirstPage();
                        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
                            @Override
                            public void onLoadMore(int page) {
                                // "?" here, not "&": the default categoryUrl has no query, so the
                                // page parameter starts the query string.
                                String url = categoryUrl + "?page=" + page;
                                loadNextPage(url);
                            }

                            @Override
                            public void onPageScrolled(int page) {

                            }
                        });
                    }
                } else {
                    Toast.makeText(getContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Opens PlayStoreActivity with no connectivity check and no change to the list state.
        creation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(getContext(), PlayStoreActivity.class);
                startActivity(browserIntent);
            }
        });
        return view;
    }

    /**
     * Message codes read by the handler built in initHandler.
     */
    public final int MSG_ASSET_EXPORT_START = 51;
    public final int MSG_WEB_PREPARED = 53;
    public Handler mHandler = null;
    public ExtButton mBtnNext, mBtnLeft;
    public TextView mTvTitle;

    /**
     * The handler's MSG_WEB_PREPARED case cancels the shared loading dialog and hands both lists
     * to the adapter, or shows a toast when mList is empty. MSG_ASSET_EXPORT_START shows that
     * loading dialog.
     */
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_WEB_PREPARED:
                        SysAlertDialog.cancelLoadingDialog();
                        if (mList.size() > 0) {
                            mAdapter.addAll(mList,listDataFinal);
                        } else {
                            Toast.makeText(getContext(), "load data failed", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MSG_ASSET_EXPORT_START:
                        SysAlertDialog.showLoadingDialog(getContext(), R.string.isloading);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Resets the title bar, builds a vertical LinearLayoutManager, installs the default paging
     * listener and creates an empty adapter. It is called again on each category switch, so the
     * layout manager and adapter are replaced each time.
     */
    private void initView() {
        mTvTitle.setText(R.string.ae_list);
        mBtnNext.setVisibility(View.GONE);
        // The hosting activity is passed to the adapter.
        FragmentActivity activity = getActivity();
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // The default listener builds next-page URLs with "?page=", which fits the "latest" URLs;
        // category handlers overwrite it right after calling initView.
        mRecyclerView.setOnScrollListener(new PagingScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page) {
                String url = categoryUrl + "?page=" + page;
                loadNextPage(url);
            }

            @Override
            public void onPageScrolled(int page) {
            }
        });

        mAdapter = new AEModeAdapter(activity);
    }

    /**
     * GETs the trending tab's data and reads data.icon and data.text from the response. The image
     * is loaded into trending_img with Glide, and both values are copied to the static fields.
     */
    private void LoadIcon() {
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET, "https://www.service.example/mvmaker_service/mvmakericon.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response may arrive after the fragment is detached, when
                        // getContext() returns null and the views should not be touched.
                        if (getContext() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jObj = jsonObject.getJSONObject("data");
                            String image = jObj.getString("icon");
                            String title = jObj.getString("text");
                            Glide.with(getContext()).load(image).into(trending_img);
                            trending_txt.setText(title);
                            // Stored statically as well as on screen, so the values remain after
                            // this view is gone.
                            trendingtitle = title;
                            trendingimage = image;
                        } catch (JSONException e) {
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        RequestQueueProvider.newRequestQueue(getContext()).add(strRequest);
    }

    private void requestFirstPage(String url) {
        // Captures the list object this request fills; a category switch assigns a new mList, so a
        // late answer for the old category fails the requested != mList test.
        final List<AETemplateInfo> requested = mList;
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An answer for lists that a category switch has since replaced, or one arriving after the list is gone, is dropped.
                        if (requested != mList || getContext() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The server sends these numbers as JSON strings, so they are read
                            // with getString and parsed.
                            page = Integer.parseInt(jsonObject.getString("page"));
                            total = Integer.parseInt(jsonObject.getString("total"));
                            limit = Integer.parseInt(jsonObject.getString("limit"));
                            // fails with a JSONException when "data" is missing
                            jsonObject.getJSONArray("data");
                            // The whole response object is re-serialized and mapped by fastjson
                            // onto AEData, whose getData() gives the item beans.
                            final String jsonstring = String.valueOf(jsonObject);
                            if (!TextUtils.isEmpty(jsonstring)) {
                                AEData aeData = JSON.parseObject(jsonstring, AEData.class);
                                if (aeData != null) {
                                    // A null or missing item list adds nothing; the adapter is
                                    // still bound and ad loading still starts below.
                                    if (aeData.getData() != null) {
                                        for (int i = 0, j = aeData.getData().size(); i < j; i++) {
                                            AEData.DataBean dataBean = aeData.getData().get(i);
                                            AETemplateInfo templateInfo = new AETemplateInfo();
                                            templateInfo.setUrl(dataBean.getFile());
                                            templateInfo.setIconPath(dataBean.getCover());
                                            templateInfo.setName(dataBean.getName());
                                            templateInfo.setUpdatetime(Long.toString(dataBean.getUpdatetime()));
                                            // Cast to float before dividing to keep the fraction:
                                            // 1080 by 1920 gives 0.5625. A height of 0 yields
                                            // Infinity, or NaN when the width is also 0.
                                            templateInfo.setCoverAsp(dataBean.getWidth() / (float) dataBean.getHeight());
                                            templateInfo.setVideoUrl(dataBean.getVideo());
                                            // Copies the item's picture, text and video counts
                                            // into the template.
                                            templateInfo.setMediaNum(dataBean.getPicture_need(), dataBean.getText_need(), dataBean.getVideo_need());
                                            templateInfo.setView_data(dataBean.getView_data());
                                            templateInfo.setShare(dataBean.getShare());
                                            templateInfo.setDownload(dataBean.getDownload());
                                            // Both lists get the same object in the same order, so
                                            // indices match before any ads are inserted.
                                            mList.add(templateInfo);
                                            listDataFinal.add(templateInfo);
                                        }
                                    }
                                }
                            }
                            // Ads are requested only after the first page is in both lists, so
                            // insertAdsInMenuItems has rows to place them between.
                            loadNativeAds();
                            if (AdLoadDialog != null) AdLoadDialog.dismiss();
                            // The lists go to the adapter before setAdapter, so the RecyclerView's
                            // first layout already has the rows.
                            mAdapter.addAll(mList, listDataFinal);
                            mRecyclerView.setAdapter(mAdapter);
                        } catch (JSONException e) {
                            // A malformed body or a missing "data" array lands here; the dialog is
                            // closed and nothing is added to the lists.
                            if (AdLoadDialog != null) AdLoadDialog.dismiss();
                            Toast.makeText(getContext(), "load data failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requested != mList || getContext() == null) return;
                        if (AdLoadDialog != null) AdLoadDialog.dismiss();
                        Toast.makeText(getContext(), "load data failed", Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueueProvider.newRequestQueue(getContext()).add(strRequest);
    }

    private void requestNextPage(String url) {
        // Same identity capture as requestFirstPage, so pages for a replaced category are
        // discarded.
        final List<AETemplateInfo> requested = mList;
        StringRequest strRequest = new StringRequest(com.android.volley.Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (requested != mList || getContext() == null) return;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Same parsing and mapping as the first page; new items are appended
                            // after the existing rows, including any inserted ads.
                            page = Integer.parseInt(jsonObject.getString("page"));
                            total = Integer.parseInt(jsonObject.getString("total"));
                            limit = Integer.parseInt(jsonObject.getString("limit"));

                            // fails with a JSONException when "data" is missing
                            jsonObject.getJSONArray("data");
                            final String jsonstring = String.valueOf(jsonObject);
                            if (!TextUtils.isEmpty(jsonstring)) {
                                AEData aeData = JSON.parseObject(jsonstring, AEData.class);
                                if (aeData != null) {
                                    if (aeData.getData() != null) {
                                        for (int i = 0, j = aeData.getData().size(); i < j; i++) {
                                            AEData.DataBean dataBean = aeData.getData().get(i);
                                            AETemplateInfo templateInfo = new AETemplateInfo();
                                            templateInfo.setUrl(dataBean.getFile());
                                            templateInfo.setIconPath(dataBean.getCover());
                                            templateInfo.setName(dataBean.getName());
                                            templateInfo.setUpdatetime(Long.toString(dataBean.getUpdatetime()));
                                            templateInfo.setCoverAsp(dataBean.getWidth() / (float) dataBean.getHeight());
                                            templateInfo.setVideoUrl(dataBean.getVideo());
                                            templateInfo.setMediaNum(dataBean.getPicture_need(), dataBean.getText_need(), dataBean.getVideo_need());
                                            templateInfo.setView_data(dataBean.getView_data());
                                            templateInfo.setShare(dataBean.getShare());
                                            templateInfo.setDownload(dataBean.getDownload());
                                            mList.add(templateInfo);
                                            listDataFinal.add(templateInfo);
                                        }
                                    }
                                }
                            }
                            // Once an ad has loaded, new rows get ads inserted from loaddata
                            // onward before the adapter is refreshed; otherwise the extended lists
                            // are handed over as they are.
                            if(native_loaded == 1)
                            {
                                insertAdsInMenuItemsrefresh();
                            }
                            else
                            {
                                mAdapter.addAll(mList, listDataFinal);
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // On a parse failure the lists are left as they were and no dialog is
                            // involved, since paging shows none.
                            Toast.makeText(getContext(), "load data failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (requested != mList || getContext() == null) return;
                        Toast.makeText(getContext(), "load data failed", Toast.LENGTH_SHORT).show();
                    }
                });
        RequestQueueProvider.newRequestQueue(getContext()).add(strRequest);
    }

    /**
     * Always requests firstPageUrl as set at the time of the call, so a category handler must set
     * the URL before calling this.
     */
    private void loadFirstPage() {
        requestFirstPage(firstPageUrl);
    }

    /**
     * The URL is already complete; building it is left to the scroll listener.
     */
    private void loadNextPage(String url) {
        requestNextPage(url);
    }

    /**
     * Static, so it can be called with only an activity and no fragment instance; it forwards the
     * chosen template and REQUEST_FOR_DETAIL_CODE to AEDetailActivity.gotoAEDetail.
     */
    public static void onSelectedImp(AETemplateInfo info, Activity activity) {

        AEDetailActivity.gotoAEDetail(activity, info, REQUEST_FOR_DETAIL_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver of an offline start works on this view, so it goes with it.
        if (networkReceiver != null) {
            getActivity().unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private void loadNativeAds() {
        // Uses the configured native ad unit when AdConfig provides one, otherwise a placeholder
        // ID string.
        adLoader = new AdLoader.Builder(getContext(), AdConfig.nativeAdId != null ? AdConfig.nativeAdId : "YOUR_NATIVE_AD_UNIT_ID")
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Any single loaded ad switches requestNextPage to the ad-inserting path.
                        native_loaded = 1;
                        mNativeAds.add(unifiedNativeAd);
                        // Ads are collected while the loader is still busy and inserted in one
                        // pass once it reports that it is finished.
                        if (!adLoader.isLoading()) {
                            insertAdsInMenuItems();
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }
                }).build();

        adLoader.loadAds(new AdRequest.Builder().build(), 0);

    }

    // Inserts one of the loaded ads, in turn, at every sixth position; mList gets a duplicate entry there so both lists keep the same indices.
    private void insertAdsInMenuItems() {
        // With no ads there is nothing to insert, and loaddata keeps its value.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // The list grows while it is scanned, so the loop also covers rows pushed forward by each
        // insertion. Example with 12 templates: at i=6 an ad is inserted, giving 13 rows; at i=12
        // another, giving 14; the loop ends at 14. The ad index is i/6 modulo the ad count, so
        // with 3 ads, slots 6, 12 and 18 use ads 1, 2 and 0.
        for (int i = 0; i < listDataFinal.size(); i++) {
            if (i != 0 && i % 6 == 0) {
                listDataFinal.add(i, mNativeAds.get(i / 6 % mNativeAds.size()));
                // Duplicates the template at i in mList so that mList and listDataFinal stay the
                // same length and aligned: index i is the ad in one and the copy in the other, and
                // index i+1 is the same template in both.
                mList.add(i, mList.get(i));
            }
        }
        // Later page loads start their ad scan here, after the rows already handled.
        loaddata = listDataFinal.size();
        mAdapter.notifyDataSetChanged();
    }

    // Same as insertAdsInMenuItems, but only for the items appended after position loaddata.
    private void insertAdsInMenuItemsrefresh() {
        // Same guard as insertAdsInMenuItems; new pages are appended without ads while mNativeAds
        // is empty.
        if (mNativeAds.size() <= 0) {
            return;
        }

        // Starts at loaddata and, unlike the first pass, does not skip i==0. Example: loaddata=14
        // and a new page of 12 brings the size to 26; ads go in at 18 (size 27) and at 24 (size
        // 28), and loaddata becomes 28.
        for (int i = loaddata; i < listDataFinal.size(); i++) {
            if(i % 6 ==0) {
                listDataFinal.add(i, mNativeAds.get(i / 6 % mNativeAds.size()));
                // Keeps mList aligned with the ad just inserted, as in the first pass.
                mList.add(i,mList.get(i));
        }}
        loaddata = listDataFinal.size();
        // The adapter receives the extended lists and redraws once after all insertions.
        mAdapter.addAll(mList,listDataFinal);
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Inner class so it can reach the fragment's views, lists and loaders; it is registered only
     * on an offline start and unregisters itself after the first successful reload.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        public boolean isFirstReceive = true;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The first broadcast sets check to true.
            if (isFirstReceive) {
                isFirstReceive = false;
                check = true;
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Checks Wi-Fi and mobile separately; either may be null on a device without that
            // transport.
            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // mobile data network
            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The network must also pass NetworkUtils.isNetworkAvailable before a reload starts,
            // so a broadcast for a transport that is present but not connected does nothing.
            if ((wifiNetworkInfo != null && wifiNetworkInfo.isAvailable()) || (mobileNetworkInfo != null && mobileNetworkInfo.isAvailable())) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    nointernet.setVisibility(View.GONE);
                    AdLoadDialog = new Dialog(getContext(), R.style.UserDialog);
                    AdLoadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    AdLoadDialog.setCancelable(true);
                    AdLoadDialog.setContentView(R.layout.data_loading);
                    AdLoadDialog.show();
                    // Reuses the mList, adapter and scroll listener set up in onCreateView, so
                    // initView is not called again here.
                    loadFirstPage();
                    LoadIcon();
                    // Back online, the list is loaded once; later network changes need no receiver.
                    getActivity().unregisterReceiver(this);
                    networkReceiver = null;
                }
            }

        }
    }

    /**
     * Registered on the activity, not the fragment, so onDestroyView or the receiver itself must
     * remove it.
     */
    public void registerNetworkReceiver() {

        try {
            // Removes any earlier receiver first; the exception thrown when networkReceiver is
            // null or not registered is ignored.
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        try {
            networkReceiver = new NetworkChangeReceiver();
            final IntentFilter filter = new IntentFilter();
            // Listens for Wi-Fi state changes and general connectivity changes; both lead to the
            // same check in onReceive.
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getActivity().registerReceiver(networkReceiver, filter);
        } catch (Exception e) {
        }
    }
}
