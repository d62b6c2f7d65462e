/*
 * Reflection helper, built with 0x10 passed to its superclass, whose behaviour is chosen by kind.
 * invoke and isDefaultMethod act the same for every kind, delegating to
 * ParameterNames.invokeDefault and Method.isDefault. Only describeParameter depends on kind.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public final class MethodInvocationHandler extends PlatformReflection {
    public final int kind;

    public MethodInvocationHandler(int kind) {
        super(0x10);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Method method, Class paramClass, Object proxy, Object[] args) throws Throwable {
        switch (kind) {
            case 0:
                return ParameterNames.invokeDefault(method, paramClass, proxy, args);
            case 1:
                return ParameterNames.invokeDefault(method, paramClass, proxy, args);
        }
        return ParameterNames.invokeDefault(method, paramClass, proxy, args);
    }

    @Override
    public final boolean isDefaultMethod(Method method) {
        switch (kind) {
            case 0:
                return method.isDefault();
            case 1:
                return method.isDefault();
        }
        return method.isDefault();
    }

    @Override
    public String describeParameter(Method method, int argIndex) {
        // For kind 1, a parameter compiled with its name kept, for example id, is described as
        // "parameter 'id'"; without a stored name, or for any other kind, the superclass text is
        // used.
        switch (kind) {
            case 1: {
                Parameter param = method.getParameters()[argIndex];
                return param.isNamePresent()
                        ? "parameter '" + param.getName() + "'"
                        : super.describeParameter(method, argIndex);
            }
        }
        return super.describeParameter(method, argIndex);
    }
}
