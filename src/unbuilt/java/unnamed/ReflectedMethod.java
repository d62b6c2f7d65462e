/*
 * Adapts a java.lang.reflect.Method to the reflected-member model. getMember exposes the method.
 * The return type is wrapped by kind: primitive, array, wildcard, or anything else. Parameters are
 * built by the inherited buildParameters from generic types, annotations and the varargs flag, and
 * type variables are wrapped one by one.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.List;

public final class ReflectedMethod extends ReflectedMember implements MethodModel {
    public final Method method;

    public ReflectedMethod(Method method) {
        this.method = method;
    }

    @Override
    public final Member getMember() {
        return this.method;
    }

    public final ReflectedType getReturnType() {
        Type reflectType = this.method.getGenericReturnType();
        ReflectedType memberType;
        // void.class reports isPrimitive() as true, so a void return becomes a primitive type.
        if (reflectType instanceof Class && ((Class) reflectType).isPrimitive()) {
            memberType = new ReflectedPrimitiveType((Class) reflectType);
        } else if (!(reflectType instanceof GenericArrayType) && (!(reflectType instanceof Class) || !((Class) reflectType).isArray())) {
            if (reflectType instanceof WildcardType) {
                memberType = new ReflectedWildcardType((WildcardType) reflectType);
            } else {
                memberType = new ReflectedClassifierType(reflectType);
            }
        } else {
            memberType = new ReflectedArrayType(reflectType);
        }

        return memberType;
    }

    public final List getParameters() {
        Method method = this.method;
        // Both arrays are indexed by parameter position and are passed together with isVarArgs.
        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        return this.buildParameters(parameterTypes, annotations, method.isVarArgs());
    }

    @Override
    public final ArrayList getTypeParameters() {
        TypeVariable<Method>[] typeParameters = this.method.getTypeParameters();
        // Sized to the number of type variables; a non-generic method gives an empty list.
        ArrayList list = new ArrayList(typeParameters.length);

        for (TypeVariable<Method> variable : typeParameters) {
            list.add(new ReflectedTypeParameter(variable));
        }

        return list;
    }
}
