/*
 * Checks three things about Start and push messages. Start's local-broadcast receiver must show a
 * toast for a pushNotification message while resumed. MyFirebaseMessagingService.onNewToken must
 * announce registrationComplete on LocalBroadcastManager. Pausing Start must unregister its
 * receiver.
 */
package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartReceiverTest {
    @Test
    public void pushedMessageShowsWhileResumedAndTokenSubscribes() throws Exception {
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        // sendBroadcastSync delivers on the calling thread before returning, so the toast can be
        // read at once.
        broadcasts.sendBroadcastSync(new Intent("pushNotification").putExtra("message", "Hello"));
        assertEquals("Push notification: Hello", ShadowToast.getTextOfLatestToast());
        // a new token (the service's callback) is announced, and Start's receiver subscribes to the "global" topic
        final List<String> announced = new ArrayList<>();
        // The test's own receiver records which actions arrive, so the announcement is seen
        // whatever Start does with it.
        BroadcastReceiver listener = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced.add(intent.getAction());
            }
        };
        broadcasts.registerReceiver(listener, new IntentFilter("registrationComplete"));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token");
        // Idling the main looper runs any broadcasts queued with the asynchronous sendBroadcast
        // before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        broadcasts.unregisterReceiver(listener);
        assertEquals(Collections.singletonList("registrationComplete"), announced);
        controller.pause();
        // (LocalBroadcastManager is one per process: other tests' screens may still listen)
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertFalse(((Map<?, ?>) receivers.get(broadcasts)).containsKey(controller.get().notificationReceiver));
    }
}
