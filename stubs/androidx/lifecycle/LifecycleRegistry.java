// Stand-in for androidx.lifecycle.LifecycleRegistry (an AAR): passes each event to its observers.
package androidx.lifecycle;

import java.util.ArrayList;

public class LifecycleRegistry {
    public interface Observer {
        void onStateChanged(Lifecycle.Event event);
    }

    public final ArrayList<Observer> observers = new ArrayList<>();

    public void handleLifecycleEvent(Lifecycle.Event event) {
        for (Observer observer : observers) {
            observer.onStateChanged(event);
        }
    }
}
