package app.promo;

import a.i.e.j_2;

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

import java.io.IOException;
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
     * Any failure to load or play the raw "notification" sound is printed and ignored.
     */
    public void playDefaultSound() {
        try {
            RingtoneManager.getRingtone(this.context, Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/notification")).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void cancelAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService("notification")).cancelAll();
    }

    /**
     * Returns true unless a running process at importance 100 lists this package; older SDKs check
     * the top task instead.
     */
    public static boolean isAppInBackground(Context activity) {
        boolean isInBackground = true;
        if (Build.VERSION.SDK_INT > 20) {
            for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager) activity.getSystemService("activity")).getRunningAppProcesses()) {
                if (processInfo.importance == 100) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(activity.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else if (((ActivityManager) activity.getSystemService("activity")).getRunningTasks(1).get(0).topActivity.getPackageName().equals(activity.getPackageName())) {
            isInBackground = false;
        }
        return isInBackground;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" in the device time zone. Unparsable text returns 0, but only
     * ParseException is caught.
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
     * A null or empty message posts nothing.
     */
    public void showNotification(String title, String message, String strDate, Intent intent, String imageurl) {
        if (!TextUtils.isEmpty(message)) {
            intent.setFlags(603979776);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this.context, 0, intent, 268435456);
            Bitmap bitmap = null;
            a.i.e.h_2 mBuilder = new a.i.e.h_2(this.context, null);
            Uri alarmSound = Uri.parse(new StringBuilder("android.resource://").append(this.context.getPackageName()).append("/raw/notification").toString());
            // A non-empty imageurl that is 4 characters or shorter, or fails the WEB_URL pattern,
            // also posts nothing.
            if (!TextUtils.isEmpty(imageurl)) {
                if (imageurl != null && imageurl.length() > 4 && Patterns.WEB_URL.matcher(imageurl).matches()) {
                    try {
                        // This opens a network connection on the calling thread, so callers must
                        // not run on the main thread when imageurl is set.
                        HttpURLConnection connection = (HttpURLConnection) new URL(imageurl).openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If the download fails or decoding returns null, the plain notification is
                    // used instead, without the extra playDefaultSound.
                    if (bitmap != null) {
                        a.i.e.f_2 bigPictureStyle = new a.i.e.f_2();
                        bigPictureStyle.b = a.i.e.h_2.b(title);
                        bigPictureStyle.c = a.i.e.h_2.b(Html.fromHtml(message).toString());
                        bigPictureStyle.d = true;
                        bigPictureStyle.e = bitmap;
                        mBuilder.v.icon = R.drawable.logo_128;
                        mBuilder.v.tickerText = a.i.e.h_2.b(title);
                        // This 0 is replaced below by the parsed date.
                        mBuilder.v.when = 0;
                        mBuilder.f(16, true);
                        mBuilder.d(title);
                        mBuilder.f = resultPendingIntent;
                        mBuilder.i(alarmSound);
                        mBuilder.j(bigPictureStyle);
                        mBuilder.v.when = parseDateToMillis(strDate);
                        mBuilder.v.icon = R.drawable.logo_128;
                        mBuilder.g(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.logo_128));
                        mBuilder.c(message);
                        Notification mNotification = mBuilder.a();
                        ((NotificationManager) this.context.getSystemService("notification")).notify(101, mNotification);
                    } else {
                        showSimpleNotification(mBuilder, R.drawable.logo_128, title, message, strDate, resultPendingIntent, alarmSound);
                    }
                }
            } else {
                showSimpleNotification(mBuilder, R.drawable.logo_128, title, message, strDate, resultPendingIntent, alarmSound);
                // Here the raw sound is also played directly, in addition to the one attached to
                // the notification.
                playDefaultSound();
            }
        }
    }

    /**
     * Posts under id 100, replacing the previous plain notification.
     */
    public final void showSimpleNotification(a.i.e.h_2 builder, int icon, String title, String message, String strDate, PendingIntent resultPendingIntent, Uri alarmSound) {

        j_2 style = new j_2();
        style.e.add(a.i.e.h_2.b(message));

        builder.v.icon = icon;
        builder.v.tickerText = a.i.e.h_2.b(title);
        builder.v.when = 0;
        builder.f(16, true);
        builder.d(title);
        builder.f = resultPendingIntent;
        builder.i(alarmSound);
        builder.j(style);
        builder.v.when = parseDateToMillis(strDate);
        // The small icon is always logo_128; the icon argument only sets the large icon below.
        builder.v.icon = R.drawable.logo_128;
        builder.g(BitmapFactory.decodeResource(this.context.getResources(), icon));
        builder.c(message);
        Notification mNotification = builder.a();
        ((NotificationManager) this.context.getSystemService("notification")).notify(100, mNotification);
    }
}
