/*
 * Wraps a receiver object and calls its getAccessor and getType methods by reflection. getMember
 * returns the accessor Method as a Member, and getReturnType wraps the type Class in a
 * ReflectiveClassType. Both share one static lookup cache, filled from the first receiver's class.
 * A missing method or a null result ends in NoSuchMethodError, and every throwable is rethrown
 * through sneakyThrow.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;

public final class ReflectiveProperty extends ReflectiveMemberBase {
    public final Object receiver;

    public ReflectiveProperty(Object receiver) {
        this.receiver = receiver;
    }

    @Override
    public final Member getMember() {
        try {
            Object obj = this.receiver;
            RecordAccessorCache cache = RecordComponentSupport.cache;
            Method accessor = null;
            // Resolves the getType/getAccessor methods once and caches them.
            if (cache == null) {
                Class<?> cls = obj.getClass();
                try {
                    // Both methods are looked up together. If either is missing, the cache stores
                    // two nulls and both getters then fail.
                    cache = new RecordAccessorCache(cls.getMethod("getType", null), cls.getMethod("getAccessor", null));
                } catch (NoSuchMethodException unused) {
                    cache = new RecordAccessorCache(null, null);
                }
                RecordComponentSupport.cache = cache;
            }
            Method getAccessor = cache.accessorMethod;
            if (getAccessor != null) {
                Object invoke = getAccessor.invoke(obj, (Object[]) null);
                accessor = (Method) invoke;
            }
            if (accessor == null) {
                throw new NoSuchMethodError("Can't find `getAccessor` method");
            }
            return accessor;
        } catch (Throwable th) {
            // Reflection failures such as IllegalAccessException or InvocationTargetException
            // leave unchanged, not wrapped in a RuntimeException.
            throw sneakyThrow(th);
        }
    }

    public final ReflectiveType getReturnType() {
        try {
            Object obj = this.receiver;
            RecordAccessorCache cache = RecordComponentSupport.cache;
            Class<?> type = null;
            if (cache == null) {
                Class<?> cls = obj.getClass();
                try {
                    cache = new RecordAccessorCache(cls.getMethod("getType", null), cls.getMethod("getAccessor", null));
                } catch (NoSuchMethodException unused) {
                    cache = new RecordAccessorCache(null, null);
                }
                RecordComponentSupport.cache = cache;
            }
            Method getType = cache.typeMethod;
            if (getType != null) {
                Object invoke = getType.invoke(obj, (Object[]) null);
                type = (Class<?>) invoke;
            }
            if (type == null) {
                throw new NoSuchMethodError("Can't find `getType` method");
            }
            return new ReflectiveClassType(type);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the original throwable propagates.
        // The RuntimeException return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }
}
