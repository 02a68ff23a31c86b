/*
 * Tests the AEListActivity fragment, hosted in a plain FragmentActivity, against the local web
 * service. It covers paging on scroll, tab switching, the no-internet state and the loading
 * dialog. Connectivity is switched through the shadow ConnectivityManager. online() also sends the
 * connectivity broadcast and idles the main looper, so the fragment's receiver has run before it
 * returns. Other tests check that a failed or field-less first page still closes the loading
 * dialog, and that answers or network changes arriving after the fragment is removed change
 * nothing.
 */
package com.rd.veuisdk;

import static com.rd.veuisdk.TemplateTestSupport.scrollDown;
import static com.rd.veuisdk.TemplateTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.app.Dialog;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.RequestQueue;
import com.rd.veuisdk.ae.model.AETemplateInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import app.network.RequestQueueProvider;
import status.video.videostatus.jojo.Utils.PlayStoreActivity;
import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class AEListActivityTest {

    @Before
    public void startService() {
        WebService.start();
    }

    private static AEListActivity show() {
        return show(new AEListActivity());
    }

    /**
     * commitNow attaches the fragment synchronously, so its views and first requests exist when
     * this returns.
     */
    private static AEListActivity show(AEListActivity list) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    /** Shows the list with its first page asked of the given address; the loading ends with a message. */
    private static void assertFirstPageUrlEndsTheLoading(String url) {
        // firstPageUrl is set before the fragment is shown, so the first request goes to that
        // address.
        AEListActivity list = new AEListActivity();
        list.firstPageUrl = url;
        show(list);
        // The loading ends when the dialog is dismissed, whether the answer failed or lacked its
        // fields.
        waitFor(() -> !list.AdLoadDialog.isShowing());
        assertEquals("load data failed", ShadowToast.getTextOfLatestToast());
    }

    private static ConnectivityManager offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the list treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        return cm;
    }

    private static void online(ConnectivityManager cm) {
        // A connected Wi-Fi network, set both by type and as the active one.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Runs the broadcast receivers now, so the callers can assert right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String names(AEListActivity list) {
        StringBuilder names = new StringBuilder();
        for (AETemplateInfo info : list.mList) {
            names.append(info.getName()).append(';');
        }
        return names.toString();
    }

    @Test
    public void homeShowsLatestPagesOnScrollAndReloadsForATab() {
        AEListActivity list = show();
        // The adapter is set and the tab text is filled in only after the first page has arrived.
        waitFor(() -> list.mRecyclerView.getAdapter() != null && "Trending".contentEquals(list.trending_txt.getText()));
        assertEquals("Love Hearts;Love Roses;", names(list));
        // The service reports 4 templates in total, while the first page holds 2.
        assertEquals(4, list.total);

        // The list is laid out shorter than two rows and scrolled down, which asks for the next
        // page.
        scrollDown(list.mRecyclerView);
        waitFor(() -> list.mList.size() == 4);
        assertEquals("Love Hearts;Love Roses;Trending Stars;Trending Waves;", names(list));
        assertEquals(4, list.mAdapter.getItemCount());
        // A further scroll raises the page to 3 but adds no rows, so the count stays at the total
        // of 4.
        scrollDown(list.mRecyclerView);
        waitFor(() -> list.page == 3);
        assertEquals(4, list.mAdapter.getItemCount());

        // The Trending tab moves the underline from Latest and reloads the list with the 2
        // trending templates only.
        list.trending.performClick();
        assertEquals(View.VISIBLE, list.linetrending.getVisibility());
        assertEquals(View.GONE, list.linelatest.getVisibility());
        waitFor(() -> list.mRecyclerView.getAdapter() == list.mAdapter);
        assertEquals("Trending Stars;Trending Waves;", names(list));
        assertEquals(2, list.mAdapter.getItemCount());

        list.creation.performClick();
        assertEquals(PlayStoreActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsNoInternetAndReloadsWhenTheNetworkReturns() {
        ConnectivityManager cm = offline();
        AEListActivity list = show();
        assertEquals(View.VISIBLE, list.nointernet.getVisibility());
        // While offline, the Love tab only shows a toast and does not switch; its underline stays
        // hidden.
        list.love.performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.linelove.getVisibility());

        // Once the network is back, the message is hidden and the list loads, with a loading
        // dialog that is later dismissed.
        online(cm);
        assertEquals(View.GONE, list.nointernet.getVisibility());
        waitFor(() -> list.AdLoadDialog != null && !list.AdLoadDialog.isShowing());
    }

    @Test
    public void firstPageWithoutItsFieldsEndsTheLoading() {
        // an answer without "page", "total", "limit" and "data"
        assertFirstPageUrlEndsTheLoading("https://www.service.example/mvmaker_service/mvmakericon.php");
    }

    @Test
    public void failedFirstPageEndsTheLoading() {
        assertFirstPageUrlEndsTheLoading("https://www.service.example/mvmaker_service/missing.php");
    }

    @Test
    public void answersArrivingAfterTheListIsGoneAreDropped() {
        AEListActivity list = show();
        int[] finished = {0};
        // Counts every request that finishes on the app's shared Volley queue.
        RequestQueue.RequestFinishedListener<Object> counter = request -> finished[0]++;
        RequestQueueProvider.queue.addRequestFinishedListener(counter);
        // The fragment is removed right away, while its first requests are still pending.
        list.getParentFragmentManager().beginTransaction().remove(list).commitNow();
        // The test passes if two requests finish after the fragment is gone without anything
        // failing.
        waitFor(() -> finished[0] == 2);
        RequestQueueProvider.queue.removeRequestFinishedListener(counter);
    }

    @Test
    public void networkReturningAfterTheListIsGoneDoesNothing() {
        ConnectivityManager cm = offline();
        AEListActivity list = show();
        waitFor(() -> list.mRecyclerView.getAdapter() != null && "Trending".contentEquals(list.trending_txt.getText()));
        list.getParentFragmentManager().beginTransaction().remove(list).commitNow();
        // The network comes back only after the fragment is removed. No reload starts, so no
        // loading dialog is ever made.
        online(cm);
        assertNull(list.AdLoadDialog);
    }

    @Test
    public void laterNetworkChangeDoesNotLoadTheListAgain() {
        ConnectivityManager cm = offline();
        AEListActivity list = show();
        online(cm);
        // The first return of the network made this dialog; a second broadcast has to leave it in
        // place.
        Dialog reload = list.AdLoadDialog;
        online(cm);
        assertSame(reload, list.AdLoadDialog);
    }
}
