// Stand-in for the wheel widget's scrolling listener, which no registry serves.
package kankan.wheel.widget;

/**
 * Unlike the library's listener, this one receives no wheel and has no onScrollingStarted.
 */
public interface OnWheelScrollListener {

    /** Called once when a wheel has stopped scrolling. */
    void onScrollingFinished();
}
