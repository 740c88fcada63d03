package lifecycle;

import java.lang.reflect.Method;

/** Stop methods called by reflection (PermissionTask default): with a reason argument, else without; null when missing. */
public final class Reflector {
    public static Method callbackMethod;
    public static Method fallbackMethod;
}
