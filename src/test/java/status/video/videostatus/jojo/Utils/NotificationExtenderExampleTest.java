/*
 * Feeds a OneSignal push intent into NotificationExtenderExample by calling the library's
 * onHandleWork directly. Robolectric's NotificationManager shadow then shows exactly one
 * notification, whose text is the payload's alert and whose icon is R.drawable.logo_128.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.onesignal.NotificationExtenderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import status.video.videostatus.jojo.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationExtenderExampleTest {
    @Test
    public void oneSignalPushIsDisplayedThroughTheExtender() throws Exception {
        NotificationExtenderExample service = Robolectric.buildService(NotificationExtenderExample.class).create().get();
        // The payload is JSON, and its custom field holds a further JSON string. The timestamp is
        // in whole seconds, hence the division by 1000.
        Intent push = new Intent().putExtra("json_payload", "{\"alert\":\"New templates\",\"title\":\"JoJo\",\"custom\":\"{\\\"i\\\":\\\"a1b2c3d4-0000-0000-0000-000000000001\\\"}\"}")
                .putExtra("timestamp", System.currentTimeMillis() / 1000);
        // The method is looked up on NotificationExtenderService rather than on the subclass,
        // because getDeclaredMethod only finds methods declared by that exact class. setAccessible
        // lets the test call it whatever its access level.
        Method onHandleWork = NotificationExtenderService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, push); // as OneSignal's job service delivers it; throws on any error
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New templates", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.logo_128, shown.icon);
    }
}
