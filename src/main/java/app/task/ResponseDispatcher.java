/*
 * Holds the one ResponseStore that other code reaches statically.
 */
package app.task;

public final class ResponseDispatcher {
    public static final ResponseStore store = new ResponseStore();
}
