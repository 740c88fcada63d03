/*
 * An empty interface that declares no methods or constants.
 */
package dialog;

public interface ActivityWeb {
}
