/*
 * Looks up ScheduledThreadPoolExecutor.setRemoveOnCancelPolicy(boolean) once, when the class is
 * initialised, and keeps it in a shared static field.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class ExecutorReflection {
    public static final Method removeOnCancelPolicyMethod;

    static {
        Method m = null;
        try {
            Class c[] = new Class[1];
            c[0] = Boolean.TYPE;
            m = ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", c);
        } catch (Throwable t) {
            // method unavailable: the field stays null
        }
        // Null if the lookup threw anything, so callers must check before invoking.
        removeOnCancelPolicyMethod = m;
    }
}
