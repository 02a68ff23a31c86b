/*
 * Handles incoming Firebase Cloud Messaging messages, either broadcasting them inside the app or
 * posting a system notification. A notification payload is acted on only while the app is in the
 * foreground, where it goes out as a local pushNotification broadcast with the default sound. A
 * data payload is turned into JSON and passed to showDataNotification. That method does the same
 * broadcast in the foreground and otherwise posts a notification that opens MainPageActivity.
 */
package status.video.videostatus.jojo.Utils;

import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.promo.NotificationHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced by a new helper on every data notification shown in the background.
     */
    public NotificationHelper notificationHelper;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        String from = message.getFrom();
        if (message.getNotification() != null) {
            String messageBody = message.getNotification().getBody();

            // While the app is in the background, the notification part gets no handling here.
            if (!NotificationHelper.isAppInBackground(getApplicationContext())) {
                Intent intent = new Intent("pushNotification");
                intent.putExtra("message", messageBody);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                new NotificationHelper(getApplicationContext()).playDefaultSound();
            }
        }

        // if there are some data associated with reference
        if (message.getData().size() > 0) {
            try {
                // The data map's toString output is parsed as JSON. Any parse or display failure
                // is caught and the message dropped with no trace.
                JSONObject json = new JSONObject(message.getData().toString());
                showDataNotification(json);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A new registration token: Start's receiver then subscribes to the "global" topic.
     */
    @Override
    public void onNewToken(String token) {
        // Only the action is sent; the token string is not put in the intent.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("registrationComplete"));
    }

    /**
     * Expects a data object holding title, message, is_background, image, timestamp and payload.
     * Each get call throws when its key is missing, so a payload without any one of them shows
     * nothing.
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
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                new NotificationHelper(getApplicationContext()).playDefaultSound();
            } else {
                Intent resultIntent = new Intent(getApplicationContext(), MainPageActivity.class);
                resultIntent.putExtra("message", message);
                // An empty image URL passes null as the last argument; otherwise the URL is passed
                // on to the helper.
                if (TextUtils.isEmpty(imageUrl)) {
                    notificationHelper = new NotificationHelper(getApplicationContext());
                    // NEW_TASK lets the activity start from outside an activity context, and
                    // CLEAR_TASK makes MainPageActivity the only activity in its task when opened.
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
