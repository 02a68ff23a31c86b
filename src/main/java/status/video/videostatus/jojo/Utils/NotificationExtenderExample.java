package status.video.videostatus.jojo.Utils;

import com.onesignal.NotificationExtenderService;

/**
 * Adds nothing; OneSignal's NotificationExtenderService behavior applies unchanged.
 */
public class NotificationExtenderExample extends NotificationExtenderService {
}
