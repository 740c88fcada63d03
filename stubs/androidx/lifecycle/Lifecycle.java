// Stand-in for androidx.lifecycle.Lifecycle (an AAR): only the events the app sends.
package androidx.lifecycle;

public abstract class Lifecycle {
    public enum Event {
        ON_PAUSE, ON_STOP
    }
}
