package com.rd.veuisdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rd.veuisdk.ae.model.AETemplateInfo;

import java.util.function.BooleanSupplier;

/**
 * What the template tests share: waiting on the stand-in web service's answers (as the ad tests do too),
 * scrolling a list, a template entry.
 */
public final class TemplateTestSupport {
    public static final String FILES = "http://www.service.example/mvmaker_service/files/";

    public static void waitFor(BooleanSupplier condition) {
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lays the list out on an area smaller than two rows and scrolls it down. */
    public static void scrollDown(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 300);
        list.scrollBy(0, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entry "Love Hearts" (2 pictures) as the list service gives it, or another key of the sample data. */
    public static AETemplateInfo template(String key, String name, long updatetime) {
        AETemplateInfo info = new AETemplateInfo();
        info.setUrl(FILES + key + ".zip");
        info.setIconPath(FILES + key + "_cover.png");
        info.setName(name);
        info.setUpdatetime(Long.toString(updatetime));
        info.setCoverAsp(360 / 640f);
        info.setMediaNum(2, 0, 0);
        info.setView_data("2400");
        info.setShare("102");
        info.setDownload("700");
        return info;
    }
}
