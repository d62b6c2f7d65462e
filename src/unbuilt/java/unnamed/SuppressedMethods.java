/*
 * At class load, searches Throwable's public methods for an addSuppressed that takes exactly one
 * Throwable parameter. It stores that method in addSuppressedMethod, or null when none matches.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedMethods {
   public static final Method addSuppressedMethod;

   static {
      Method[] methods = Throwable.class.getMethods();
      int methodCount = methods.length;

      Method found = null;
      for (int index = 0; index < methodCount; ++index) {
         Method candidate = methods[index];
         if (CoreUtils.equalsNullable(candidate.getName(), "addSuppressed")) {
            Class[] parameterTypes = candidate.getParameterTypes();
            Object parameterType = null;
            // Any other parameter count leaves parameterType null, which never equals
            // Throwable.class, so only one-argument overloads can match.
            if (parameterTypes.length == 1) {
               parameterType = parameterTypes[0];
            }
            if (CoreUtils.equalsNullable(parameterType, Throwable.class)) {
               found = candidate;
               // The search stops at the first match.
               break;
            }
         }
      }

      addSuppressedMethod = found;

      // looks up getSuppressed; the result is not kept
      for (int index = 0; index < methods.length && !CoreUtils.equalsNullable(methods[index].getName(), "getSuppressed"); ++index) {
      }
   }
}
