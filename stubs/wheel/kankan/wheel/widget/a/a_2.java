// Stand-in for the wheel widget's adapter, which no registry serves: only the members that the
// game calls, written from its callers.
package kankan.wheel.widget.a;

import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {

    /** The number of items on the wheel. */
    public abstract int a();

    /** The view of the item at the given index. */
    public abstract View a(int index, ViewGroup parent);
}
