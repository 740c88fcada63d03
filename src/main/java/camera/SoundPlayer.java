package camera;

import java.lang.reflect.Method;

// Reflective flash-light switch, called with false before the camera is released; both stay null unless set.
public final class SoundPlayer {
    public static Object target;
    public static Method method;

    public static Object invoke(Method m, Object obj, Object[] args) {
        try {
            return m.invoke(obj, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
