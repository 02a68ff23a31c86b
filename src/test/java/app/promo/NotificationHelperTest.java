/*
 * Drives NotificationHelper.showNotification and reads back what the shadow NotificationManager
 * holds. An image that loads gives a big-picture notification under id 101 and nothing under 100.
 * No image, an image that fails to load, or text that is not a web address gives the inbox-style
 * notification under id 100, with the message as its first line. An empty message posts nothing,
 * cancelAllNotifications removes everything, and parseDateToMillis returns 0 for text it cannot
 * parse.
 */
package app.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import webservice.WebService;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {
    /**
     * Both the helper and the expected when value go through parseDateToMillis, so the check does
     * not depend on the test's time zone.
     */
    static final String DATE = "2024-05-06 07:08:09";
    Context context;
    NotificationManager manager;
    NotificationHelper helper;

    @Before
    public void setUp() {
        WebService.start();
        context = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        helper = new NotificationHelper(context);
    }

    /**
     * Only message and image change between calls; the title, time and tap intent stay fixed.
     */
    void show(String message, String image) {
        helper.showNotification("Title", message, DATE, new Intent(context, Activity.class), image);
    }

    @Test
    public void imageGivesBigPictureElseInbox() {
        show("Hello", "https://www.app-data.example/appdata/images/banner.png");
        Notification big = shadowOf(manager).getNotification(101);
        assertNotNull(big.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(NotificationHelper.parseDateToMillis(DATE), big.when);
        // The image path posts one notification only, not an inbox one beside it.
        assertNull(shadowOf(manager).getNotification(100));

        show("Plain", null);
        Notification inbox = shadowOf(manager).getNotification(100);
        assertEquals("Plain", inbox.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES)[0].toString());
        assertEquals("Title", inbox.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        NotificationHelper.cancelAllNotifications(context);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void badImageOrEmptyMessage() {
        // an image that does not load falls back to the plain notification
        show("Hello", "https://www.app-data.example/appdata/images/missing.png");
        assertNotNull(shadowOf(manager).getNotification(100));
        // Clearing between cases means each id 100 check sees only the notification just posted.
        NotificationHelper.cancelAllNotifications(context);
        // so does text that is not a web address
        show("Hello", "not an address");
        assertNotNull(shadowOf(manager).getNotification(100));
        NotificationHelper.cancelAllNotifications(context);
        // no message: nothing is posted
        show("", null);
        assertEquals(0, shadowOf(manager).size());
        assertEquals(0, NotificationHelper.parseDateToMillis("yesterday"));
    }
}
