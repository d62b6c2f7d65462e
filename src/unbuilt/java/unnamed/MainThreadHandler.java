/*
 * Creates an asynchronous Handler for a given looper, meaning its messages are not held back by
 * synchronization barriers. API 28 and later use Handler.createAsync through reflection; older
 * versions try the three-argument constructor with async set to true and fall back to a plain
 * Handler. The static initializer builds one for the main looper and catches any failure.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Objects;

public abstract class MainThreadHandler {
    private static volatile Choreographer choreographer;

    static {
        Object result;
        try {
            // Any throwable while creating the handler becomes a FailureHandler instead of failing
            // class initialization.
            result = new HandlerWrapper(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            result = new FailureHandler(th);
        }
        HandlerWrapper handler = result instanceof FailureHandler ? null : (HandlerWrapper) result;
    }

    public final static Handler createHandler(Looper looper) {
        try {
            Constructor constructor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Method declaredMethod = Handler.class.getDeclaredMethod("createAsync", Looper.class);
                Object handler = declaredMethod.invoke(null, looper);
                Objects.requireNonNull(handler);
                return (Handler) handler;
            }
            try {
                // When this constructor is absent the fallback Handler is synchronous.
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            } catch (NoSuchMethodException unused) {
                constructor = null;
            }
            return constructor != null ? (Handler) constructor.newInstance(looper, null, Boolean.TRUE) : new Handler(looper);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
