/*
 * Callback that receives a single result object when some work finishes.
 */
package callback;

public interface ResultHandler {
    void onResult(Object result);
}
