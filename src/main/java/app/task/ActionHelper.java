package app.task;

import browser.permission.ActionEvent;

import java.util.HashMap;
import java.util.LinkedList;

/** Listeners by event key (PermissionTask 0), and the running flag of the download in progress. */
public final class ActionHelper {
    public static volatile boolean running;
    public final HashMap<String, LinkedList<Listener>> handlers = new HashMap<>();

    public interface Listener {
        void onAction(ActionEvent event);
    }

    // Stops the download in progress.
    public static void resetState() {
        running = false;
    }

    public static void dispatch(LinkedList<Listener> listeners, ActionEvent event) {
        for (Listener listener : listeners) {
            listener.onAction(event);
        }
    }
}
