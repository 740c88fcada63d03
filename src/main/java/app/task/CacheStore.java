package app.task;

import java.util.HashMap;

/** Started downloads: target path by url. */
public final class CacheStore {
    public final HashMap<Object, String> entries = new HashMap<>();

    // False when there is no url or path to start from.
    public synchronized boolean save(String name, String text, boolean encoded, int flags) {
        if (name == null || text == null) {
            return false;
        }
        entries.put(name, text);
        return true;
    }

    public synchronized void remove(Object key) {
        entries.remove(key);
    }
}
