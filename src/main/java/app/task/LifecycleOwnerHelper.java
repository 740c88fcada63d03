package app.task;

/** Holds the app's one download queue. */
public final class LifecycleOwnerHelper {
    public static final LifecycleOwnerHelper instance = new LifecycleOwnerHelper();
    private final RequestQueue queue = new RequestQueue();

    public RequestQueue getQueue() {
        return queue;
    }
}
