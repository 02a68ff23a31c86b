/*
 * Sets logo_128 as the small icon on a NotificationCompat builder and returns that same builder,
 * so it fits in an extend chain. The constructor ignores its argument.
 */
package app.promo;

import android.support.v4.app.NotificationCompat;

import status.video.videostatus.jojo.R;
import status.video.videostatus.jojo.Utils.NotificationExtenderExample;

/**
 * Gives OneSignal's notifications the app's small icon, as NotificationHelper's have.
 */
public class NotificationExtenderHelper implements NotificationCompat.Extender {
    public NotificationExtenderHelper(NotificationExtenderExample notificationExtenderExample) {
    }

    @Override
    public NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        return builder.setSmallIcon(R.drawable.logo_128);
    }
}
