package app.task;

import java.util.WeakHashMap;

public final class ViewTagStore {
    public static final WeakHashMap<android.view.View, Object> tags = new WeakHashMap<>();
}
