/*
 * A Scroller that multiplies every startScroll duration by durationScale and truncates the result
 * to int. For example, 250 ms at scale 2.0 becomes 500 ms, and the default 1.0 leaves durations
 * unchanged.
 */
package app.promo;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {

    public double durationScale = 1.0;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
    }
}
