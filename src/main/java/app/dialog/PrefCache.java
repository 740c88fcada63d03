/*
 * One shared String-to-String map with per-call locking. Hashtable throws on a null key or value.
 */
package app.dialog;

import java.util.Hashtable;

public final class PrefCache {
    public static final Hashtable<String, String> cache = new Hashtable<>();
}
