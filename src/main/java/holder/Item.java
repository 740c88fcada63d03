/*
 * Mutable holder for a single object value, which is null until set.
 */
package holder;

public final class Item {
    public Object value;
}
