/*
 * Robolectric tests for the main page's navigation: a nine-row drawer list, a bottom bar of page
 * buttons and the back key. Some drawer rows switch the pager between its three pages and others
 * open separate screens, and every click is expected to close the drawer. The bottom bar buttons
 * also swap their own icons, which the tests check through the resource id each drawable was
 * created from.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.veuisdk.SelectMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class MainPageActivityTest {

    private MainPageActivity page;

    @Before
    public void openMainPage() {
        page = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        // Start-up work posted to the main looper is run before the started-activity record is
        // cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(page).clearNextStartedActivities();
    }

    /**
     * Opens the drawer, scrolls the row into view and idles so the RecyclerView binds a holder at
     * that position. Without the idle, findViewHolderForAdapterPosition can return null.
     */
    private void clickRow(int position) {
        page.drawerRoot.openMenu();
        RecyclerView list = page.findViewById(R.id.list);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The second idle lets the click's posted work, including the drawer closing, finish
        // before the drawer's state is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.drawerRoot.isMenuHidden());
    }

    /**
     * Reads the resource id the button's drawable was created from, so the test can tell the
     * selected and plain icons apart.
     */
    private static int icon(ImageView button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private String nextScreen() {
        return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void drawerRowsSwitchPagesOrOpenTheirScreensAndCloseTheDrawer() {
        assertNotNull(page.getSupportActionBar());
        assertEquals(9, ((RecyclerView) page.findViewById(R.id.list)).getAdapter().getItemCount());

        // Row 1 shows page 1, and the bottom bar marks creation as selected while home goes back
        // to its plain icon.
        clickRow(1);
        assertEquals(1, page.viewPager.getCurrentItem());
        assertEquals(R.drawable.creation1, icon(page.creationButton));
        assertEquals(R.drawable.home, icon(page.homeButton));
        // Row 8 goes to page 2, and row 0 goes back to page 0.
        clickRow(8);
        assertEquals(2, page.viewPager.getCurrentItem());
        clickRow(0);
        assertEquals(0, page.viewPager.getCurrentItem());

        clickRow(2);
        assertEquals(AECategoryListActivity.class.getName(), nextScreen());
        clickRow(3);
        assertEquals(OfflineAEListActivity.class.getName(), nextScreen());
        clickRow(4);
        assertEquals(DraftListActivity.class.getName(), nextScreen());
        clickRow(6);
        assertEquals(MarketActivity.class.getName(), nextScreen());
        clickRow(7);
        assertEquals(FlagAsInappropriate.class.getName(), nextScreen());
        clickRow(5);
        // Row 5 opens the album for result with request code 1011 instead of a plain start.
        ShadowActivity.IntentForResult album = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1011, album.requestCode);
        assertEquals(SelectMediaActivity.class.getName(), album.intent.getComponent().getClassName());
    }

    @Test
    public void bottomBarSwitchesPagesAndIconsAndOpensTheStore() {
        // home1 is the selected home icon, which the page shows on start.
        assertEquals(R.drawable.home1, icon(page.homeButton));
        // paging is off: a swipe is not taken by the pager
        assertFalse(page.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        page.settingButton.performClick();
        assertEquals(2, page.viewPager.getCurrentItem());
        assertEquals(R.drawable.setting1, icon(page.settingButton));
        assertEquals(R.drawable.home, icon(page.homeButton));
        page.creationButton.performClick();
        assertEquals(1, page.viewPager.getCurrentItem());
        page.homeButton.performClick();
        assertEquals(0, page.viewPager.getCurrentItem());
        assertEquals(R.drawable.home1, icon(page.homeButton));

        // This button opens the store listing of a different package, not this app.
        page.callerIdButton.performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals("market://details?id=videomedia.photovideomaker", store.getDataString());
    }

    @Test
    public void backOpensTheExitPageWithoutClosingTheMainPage() {
        // Back opens the exit page and leaves the main page running underneath.
        page.onBackPressed();
        assertEquals(ExitPage.class.getName(), nextScreen());
        assertFalse(page.isFinishing());
    }
}
