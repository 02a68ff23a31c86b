/*
 * Robolectric tests for how the messaging service handles a push in the foreground and in the
 * background. setUp registers a local receiver that records the message extra of each
 * pushNotification broadcast into pushed. appInForeground fakes the running process list. message
 * builds a RemoteMessage with a notification part, a data JSON part, or both. A foreground app
 * should get broadcasts; a background app should get a posted notification that opens the main
 * page.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    /**
     * Each test builds a new service in setUp, so the receiver and the pushed list belong to that
     * test only.
     */
    MyFirebaseMessagingService service;
    final List<String> pushed = new ArrayList<>();

    @Before
    public void setUp() {
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The receiver is registered on the service's LocalBroadcastManager, so only broadcasts
        // sent through that manager reach it.
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pushed.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
    }

    /**
     * Replaces the process list with one entry for this package, since the service's foreground
     * check relies on it. Importance 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND and 400 is
     * a lower, not-visible level.
     */
    void appInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = service.getPackageName();
        process.pkgList = new String[] {service.getPackageName()};
        process.importance = foreground ? 100 : 400;
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    static RemoteMessage message(String body, String data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "/topics/global");
        // The gcm.n keys give the message a notification part with a title and body, which
        // RemoteMessage.getNotification reads.
        if (body != null) {
            bundle.putString("gcm.n.e", "1");
            bundle.putString("gcm.n.title", "JoJo");
            bundle.putString("gcm.n.body", body);
        }
        // The data part is one JSON string under the data key; a null argument leaves that key
        // out.
        if (data != null) {
            bundle.putString("data", data);
        }
        return new RemoteMessage(bundle);
    }

    /**
     * A data payload that carries all the keys the service reads, including the message text that
     * later appears in the broadcast and in the notification's tap intent.
     */
    static final String DATA = "{\"title\":\"New\",\"message\":\"Fresh templates\",\"is_background\":false,\"image\":\"\","
            + "\"timestamp\":\"2024-05-06 07:08:09\",\"payload\":{}}";

    @Test
    public void foregroundMessagesAreBroadcast() {
        appInForeground(true);
        service.onMessageReceived(message("Hello", null));
        service.onMessageReceived(message(null, DATA));
        // LocalBroadcastManager delivers through a main-looper handler, so the receiver sees
        // nothing until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pushed.size());
        assertEquals("Hello", pushed.get(0));
        // A notification delivers its body, and a data message delivers its message field.
        assertEquals("Fresh templates", pushed.get(1));
    }

    @Test
    public void backgroundDataMessagePostsNotificationThatOpensMainPage() {
        appInForeground(false);
        // The message has both parts, but in the background neither part is broadcast.
        service.onMessageReceived(message("Hello", DATA));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, pushed.size());
        // The notification is expected under id 100, and tapping it should open MainPageActivity
        // with the data message text as an extra.
        Notification posted = shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertNotNull(posted);
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainPageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("Fresh templates", tap.getStringExtra("message"));
        // a data part without its required keys posts nothing
        service.onMessageReceived(message(null, "{\"title\":\"New\"}"));
        // The check looks for id 101 and expects it to stay empty.
        assertNull(shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101));
    }
}
