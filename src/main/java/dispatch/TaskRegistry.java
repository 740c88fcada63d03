/*
 * complete is synchronized, and a later result with the same request id replaces the earlier one.
 */
package dispatch;

import java.util.HashMap;

/** Completed results by request id. */
public final class TaskRegistry {
    public final HashMap<Integer, TaskResult> results = new HashMap<>();

    public synchronized void complete(TaskResult result) {
        results.put(result.requestId, result);
    }
}
