/*
 * Describes a callable backed by a reflected Method, exposing the parameter list given at
 * construction and the method's return type as its Java type. It reports no Member and never
 * varargs. checkArgumentCount lets callers verify an argument array against the parameter list
 * before a call.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public abstract class CallableMethod implements CallResult {
    public final Method method;
    public final List parameterTypes;
    public final Class returnType;

    public CallableMethod(Method method, List parameterTypes) {
        this.method = method;
        this.parameterTypes = parameterTypes;
        Class returnType = method.getReturnType();
        returnType.getClass();
        this.returnType = returnType;
    }

    @Override
    public final List getParameters() {
        return this.parameterTypes;
    }

    @Override
    public final Member getMember() {
        return null;
    }

    /**
     * Only the count is compared, not the argument types; for two parameters and three arguments
     * the message says the callable expects 2 arguments but 3 were provided, and it is passed to
     * Checks.fail.
     */
    public final void checkArgumentCount(Object[] arguments) {
        List list = this.parameterTypes;
        if (list.size() != arguments.length) {
            StringBuilder sb = new StringBuilder("Callable expects ");
            sb.append(list.size());
            sb.append(" arguments, but ");
            Checks.fail(StringBuilders.appendAndBuild(sb, arguments.length, " were provided."));
        }
    }

    @Override
    public final Type getJavaType() {
        return this.returnType;
    }

    @Override
    public final boolean isVarArgs() {
        return false;
    }
}
