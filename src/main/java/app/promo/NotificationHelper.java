/*
 * Builds and posts the app's notifications with a tap intent, the bundled raw notification sound
 * and a time parsed from a date string. showNotification uses the big-picture layout when an image
 * URL downloads and decodes to a bitmap; otherwise it hands the same builder to
 * showSimpleNotification. The two layouts post under fixed ids 101 and 100, so a new notification
 * of one kind replaces the previous one of that kind. The static helpers cancel all notifications
 * and report whether the app is in the background.
 */
package app.promo;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import status.video.videostatus.jojo.R;

public class NotificationHelper {
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Plays res/raw/notification through RingtoneManager; any exception is printed and swallowed,
     * so a sound failure never stops the caller.
     */
    public void playDefaultSound() {
        try {
            RingtoneManager.getRingtone(this.context, Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/notification")).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancelAll removes every notification this app has posted, including both ids used by
     * showNotification.
     */
    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Returns true unless a foreground process lists this package; older SDKs check
     * the top task instead.
     */
    public static boolean isAppInBackground(Context activity) {
        boolean isInBackground = true;
        // Above KITKAT_WATCH the running processes are scanned. Any foreground-importance process
        // whose package list contains this package marks the app as not in the background.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(activity.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else if (((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0).topActivity.getPackageName().equals(activity.getPackageName())) {
            isInBackground = false;
        }
        return isInBackground;
    }

    /**
     * Parses local time in the "yyyy-MM-dd HH:mm:ss" pattern with the device's default time zone.
     * Text that does not match returns 0 instead of throwing.
     */
    public static long parseDateToMillis(String strDate) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Does nothing when message is null or empty. The given intent is modified in place and
     * wrapped as the notification's tap action.
     */
    public void showNotification(String title, String message, String strDate, Intent intent, String imageurl) {
        if (!TextUtils.isEmpty(message)) {
            // CLEAR_TOP with SINGLE_TOP delivers the tap to an existing instance of the target
            // activity instead of stacking a new one on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels an earlier pending intent with the
            // same code and an equal intent, so only the newest notification's tap stays live.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            Bitmap bitmap = null;
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, (String) null);
            Uri alarmSound = Uri.parse(new StringBuilder("android.resource://").append(this.context.getPackageName()).append("/raw/notification").toString());
            // A non-empty imageurl that is 4 characters or shorter, or fails the WEB_URL pattern,
            // gets the plain notification, as a failed download does.
            if (!TextUtils.isEmpty(imageurl)) {
                if (imageurl != null && imageurl.length() > 4 && Patterns.WEB_URL.matcher(imageurl).matches()) {
                    try {
                        // Blocks the calling thread until the image is fetched and decoded. An
                        // IOException leaves bitmap null, which falls through to the simple
                        // notification.
                        HttpURLConnection connection = (HttpURLConnection) new URL(imageurl).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        InputStream input = connection.getInputStream();
                        // decodeStream yields null for data it cannot decode as an image, which
                        // also takes the simple path.
                        bitmap = BitmapFactory.decodeStream(input);
                        input.close();
                        connection.disconnect();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                        bigPictureStyle.setBigContentTitle(title);
                        // Html.fromHtml turns the message into plain text for the summary line,
                        // while setContentText below gets the raw message.
                        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());
                        bigPictureStyle.bigPicture(bitmap);
                        mBuilder.setSmallIcon(R.drawable.logo_128);
                        mBuilder.setTicker(title);
                        mBuilder.setWhen(0);
                        mBuilder.setAutoCancel(true);
                        mBuilder.setContentTitle(title);
                        mBuilder.setContentIntent(resultPendingIntent);
                        mBuilder.setSound(alarmSound);
                        mBuilder.setStyle(bigPictureStyle);
                        // This replaces the 0 set earlier, so the shown time is the parsed date,
                        // or 0 when parsing failed.
                        mBuilder.setWhen(parseDateToMillis(strDate));
                        mBuilder.setSmallIcon(R.drawable.logo_128);
                        mBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo_128));
                        mBuilder.setContentText(message);
                        Notification mNotification = mBuilder.build();
                        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, mNotification);
                    } else {
                        showSimpleNotification(mBuilder, R.drawable.logo_128, title, message, strDate, resultPendingIntent, alarmSound);
                    }
                } else {
                    showSimpleNotification(mBuilder, R.drawable.logo_128, title, message, strDate, resultPendingIntent, alarmSound);
                }
            } else {
                showSimpleNotification(mBuilder, R.drawable.logo_128, title, message, strDate, resultPendingIntent, alarmSound);
                // Only the no-image path plays the sound directly, on top of the sound already set
                // on the builder.
                playDefaultSound();
            }
        }
    }

    /**
     * Fills the given builder with an InboxStyle whose only line is message. It uses the same
     * title, tap intent, sound and time as the big-picture path and posts the result under id 100.
     * icon serves as the large icon, decoded from resources, while the small icon ends up as
     * logo_128.
     */
    public final void showSimpleNotification(NotificationCompat.Builder builder, int icon, String title, String message, String strDate, PendingIntent resultPendingIntent, Uri alarmSound) {

        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.addLine(message);

        builder.setSmallIcon(icon);
        builder.setTicker(title);
        builder.setWhen(0);
        builder.setAutoCancel(true);
        builder.setContentTitle(title);
        builder.setContentIntent(resultPendingIntent);
        builder.setSound(alarmSound);
        builder.setStyle(style);
        builder.setWhen(parseDateToMillis(strDate));
        builder.setSmallIcon(R.drawable.logo_128);
        builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), icon));
        builder.setContentText(message);
        Notification mNotification = builder.build();
        ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, mNotification);
    }
}
