/*
 * Customises how OneSignal notifications are built by attaching a helper extender to each one
 * before display.
 */
package status.video.videostatus.jojo.Utils;

import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationReceivedResult;

import app.promo.NotificationExtenderHelper;

/**
 * Displays each OneSignal notification with NotificationExtenderHelper as its extender.
 */
public class NotificationExtenderExample extends NotificationExtenderService {
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        OverrideSettings overrideSettings = new OverrideSettings();
        overrideSettings.extender = new NotificationExtenderHelper(this);
        displayNotification(overrideSettings);
        // Returning true tells OneSignal the notification was handled. Its default display is
        // skipped, so only the one shown above appears.
        return true;
    }
}
