/*
 * Immutable record holding only the id of the request a result belongs to.
 */
package dispatch;

public final class TaskResult {
    public final int requestId;

    public TaskResult(int requestId) {
        this.requestId = requestId;
    }
}
