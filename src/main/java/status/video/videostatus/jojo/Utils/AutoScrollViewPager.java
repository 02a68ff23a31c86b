/*
 * Pages forward on a timer run by a main-looper Handler. startAutoScroll posts scrollTask, which
 * moves one page through scrollOnce and then reposts itself after interval, so the loop runs until
 * the task is removed. When stopScrollWhenTouch and autoScroll are both set, a touch down removes
 * the pending task and a touch up restarts it with a full interval. Detaching from the window
 * removes the task so nothing keeps posting for a view that is gone.
 */
package status.video.videostatus.jojo.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that turns to the next page every interval; past the last page it goes back to the
 * first when cycling, and it pauses while touched when told to.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Read each time the task reposts, so setInterval takes effect from the next tick without a
     * restart.
     */
    public long interval = 1500;
    public boolean cycle = true;
    public boolean stopScrollWhenTouch = true;
    public boolean autoScroll;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposting here keeps the loop going; only removing scrollTask from the handler stops
            // it.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first stops repeated calls, such as one per touch up, from queuing a second
        // copy that would double the page rate.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // No adapter counts as zero pages; with zero or one page there is nowhere to move.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next < count) {
            setCurrentItem(next, true);
        } else if (cycle) {
            setCurrentItem(0, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            // Only ACTION_DOWN and ACTION_UP are acted on, and only after startAutoScroll has set
            // autoScroll.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && autoScroll) {
                handler.removeCallbacks(scrollTask);
            } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && autoScroll) {
                startAutoScroll();
            }
        }
        // The event always reaches the ViewPager, so swiping works whether or not the timer is
        // paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
