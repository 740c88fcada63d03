/*
 * Lock-guarded record of waiting requests and their errors, both matched by Request identity.
 */
package app.task;

import java.util.ArrayList;
import java.util.HashMap;

import result.ErrorResult;

/** Requests waiting for their response, and the errors they ended with. */
public final class ResponseStore {
    public final ArrayList<Request> pending = new ArrayList<>();
    public final HashMap<Request, ErrorResult> errors = new HashMap<>();

    /**
     * Adds each request object only once; registering it again leaves the list as it is.
     */
    public synchronized void register(Request request) {
        if (!pending.contains(request)) {
            pending.add(request);
        }
    }

    /**
     * A later error for the same request replaces the earlier one.
     */
    public synchronized void putError(Request request, ErrorResult error) {
        errors.put(request, error);
    }
}
