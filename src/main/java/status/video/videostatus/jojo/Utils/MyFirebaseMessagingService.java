package status.video.videostatus.jojo.Utils;

import a.q.a.a_2;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.promo.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles incoming push messages: in the foreground it rebroadcasts and plays a sound, in the
 * background it posts a notification.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public NotificationHelper notificationHelper;

    @Override
    public void f(RemoteMessage message) {
        String from = message.a.getString("from");
        // The notification part is acted on only while the app is in the foreground; in the
        // background nothing is done with it here.
        if (message.j0() != null) {
            String messageBody = message.j0().a;

            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", messageBody);
                // Sends the "pushNotification" intent with the message body, then plays the
                // default sound.
                a_2.a(this).c(intent);
                new NotificationHelper(getApplicationContext()).playDefaultSound();
            }
        }

        // if there are some data associated with reference
        if (message.i0().size() > 0) {
            // Parsing or display errors in the data part are dropped silently.
            try {
                JSONObject json = new JSONObject(message.i0().toString());
                showDataNotification(json);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Every key read below is required. A missing title, message, is_background, image, timestamp
     * or payload throws, and no notification is shown.
     */
    public final void showDataNotification(JSONObject json) {
        try {
            JSONObject data = json.getJSONObject("data");
            String title = data.getString("title");
            String message = data.getString("message");
            boolean isBackground = data.getBoolean("is_background");
            String imageUrl = data.getString("image");
            String time = data.getString("timestamp");
            JSONObject payload = data.getJSONObject("payload");

            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", message);
                a_2.a(this).c(intent);
                new NotificationHelper(getApplicationContext()).playDefaultSound();
            } else {
                // NEW_TASK|CLEAR_TASK makes a tap open MainPageActivity in a fresh task.
                Intent resultIntent = new Intent(getApplicationContext(), MainPageActivity.class);
                resultIntent.putExtra("message", message);
                // An empty "image" value passes null instead of a URL; the key itself must still
                // be present.
                if (TextUtils.isEmpty(imageUrl)) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationHelper.showNotification(title, message, time, resultIntent, null);
                } else {
                    notificationHelper = new NotificationHelper(getApplicationContext() );
                    resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    notificationHelper.showNotification(title, message, time, resultIntent, imageUrl);
                }
            }
        } catch (JSONException e) {
        } catch (Exception e) {
        }
    }
}
