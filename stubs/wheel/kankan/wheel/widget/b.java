// Stand-in for the wheel widget's scrolling listener, which no registry serves.
package kankan.wheel.widget;

public interface b {

    /** Called once when a wheel has stopped scrolling. */
    void a_();
}
