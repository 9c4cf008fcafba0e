// Stand-in for the wheel widget, which no registry serves: a small working replacement with only
// the members that the game calls, written from its callers. It shows the visible items around the
// current one, scrolls a number of items over a time and tells its listeners when it stops.
package kankan.wheel.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

public class WheelView extends LinearLayout {

    private final List<OnWheelScrollListener> listeners = new ArrayList<>();
    private AbstractWheelAdapter adapter;
    private int current;
    private int visibleItems = 3;
    private boolean cyclic;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(current);
    }

    /** Wraps the index into the adapter's count. */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Always wraps, unlike the library, which ignores an out-of-range index on a wheel that is
        // not cyclic.
        current = count == 0 ? 0 : wrap(index, count);
        showAround(current);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showAround(current);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showAround(current);
    }

    public void setVertical(boolean vertical) {
        setOrientation(vertical ? VERTICAL : HORIZONTAL);
        showAround(current);
    }

    /** Adds a listener that is told each time the wheel stops. */
    public void addScrollingListener(OnWheelScrollListener listener) {
        listeners.add(listener);
    }

    /** The current item. */
    public int getCurrentItem() {
        return current;
    }

    /** Scrolls by the given number of items (negative ones too) over the given time. */
    public void scroll(final int items, final int ms) {
        final int start = current;
        final long begin = SystemClock.uptimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - begin;
                if (elapsed < ms) {
                    showAround(start + (int) (items * elapsed / ms));
                    postDelayed(this, 16);
                } else {
                    setCurrentItem(start + items);
                    // Listeners are told only when the wheel stops; the library also reports the
                    // start.
                    for (OnWheelScrollListener listener : new ArrayList<>(listeners)) {
                        listener.onScrollingFinished();
                    }
                }
            }
        });
    }

    private void showAround(int center) {
        removeAllViews();
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        for (int i = center - visibleItems / 2; i < center - visibleItems / 2 + visibleItems; i++) {
            View item;
            if (cyclic || (i >= 0 && i < count)) {
                item = adapter.getItem(wrap(i, count), this);
            } else {
                item = new View(getContext());
            }
            addView(item, getOrientation() == VERTICAL
                    ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                    : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static int wrap(int index, int count) {
        return (index % count + count) % count;
    }
}
