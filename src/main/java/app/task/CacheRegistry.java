package app.task;

import app.callback.ClickHandler;

public final class CacheRegistry {
    // kind 19 removes an entry from its CacheStore
    public static final ClickHandler handler = new ClickHandler(19, new CacheStore());
}
