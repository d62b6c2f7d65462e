/*
 * Binds a reflected Method to one receiver object. call validates the argument array with
 * checkArgs, then invokes the method on that receiver, letting reflection exceptions propagate.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveInvoker extends MethodInvoker implements Invoker {
    public final Object target;

    public ReflectiveInvoker(Method method, Object target) {
        super(method, false, 4);
        this.target = target;
    }

    @Override
    public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        checkArgs(args);
        return invokeMethod(this.target, args);
    }
}
