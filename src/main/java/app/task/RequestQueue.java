/*
 * Synchronized list of waiting requests. contains compares by identity, since Request keeps
 * Object.equals, and enqueue allows duplicates.
 */
package app.task;

import java.util.ArrayList;

/** Requests waiting for a download slot. */
public final class RequestQueue {
    private final ArrayList<Request> requests = new ArrayList<>();

    public synchronized boolean contains(Request request) {
        return requests.contains(request);
    }

    public synchronized void enqueue(Request request) {
        requests.add(request);
    }
}
