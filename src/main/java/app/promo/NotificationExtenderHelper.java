package app.promo;

import status.video.videostatus.jojo.Utils.NotificationExtenderExample;

/**
 * Has no members and ignores its constructor argument.
 */
public class NotificationExtenderHelper implements a.i.e.i_2 {
    public NotificationExtenderHelper(NotificationExtenderExample notificationExtenderExample) {
    }
}
