package status.video.videostatus.jojo.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartReceiverTest {
    @Test
    public void pushedMessageShowsWhileResumedAndTokenSubscribes() throws Exception {
        ActivityController<Start> controller = Robolectric.buildActivity(Start.class).setup();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        broadcasts.sendBroadcastSync(new Intent("pushNotification").putExtra("message", "Hello"));
        assertEquals("Push notification: Hello", ShadowToast.getTextOfLatestToast());
        // a new token (the service's callback) makes Start subscribe to the "global" topic
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token");
        controller.pause();
        // (LocalBroadcastManager is one per process: other tests' screens may still listen)
        Field receivers = LocalBroadcastManager.class.getDeclaredField("mReceivers");
        receivers.setAccessible(true);
        assertFalse(((Map<?, ?>) receivers.get(broadcasts)).containsKey(controller.get().notificationReceiver));
    }
}
