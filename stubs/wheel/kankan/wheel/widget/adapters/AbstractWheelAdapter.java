// Stand-in for the wheel widget's adapter, which no registry serves: only the members that the
// game calls, written from its callers.
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * Unlike the library class, this stub registers and notifies no data set observers.
 */
public abstract class AbstractWheelAdapter {

    /** The number of items on the wheel. */
    public abstract int getItemsCount();

    /** The view of the item at the given index. */
    public abstract View getItem(int index, ViewGroup parent);
}
