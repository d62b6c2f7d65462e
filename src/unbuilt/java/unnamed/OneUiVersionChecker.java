/*
 * Reads a system build property through reflection on Build's hidden getLong and caches it, then
 * compares it with a fixed threshold.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public final class OneUiVersionChecker implements VersionChecker {
    public Long cachedVersion;

    @Override // unnamed.VersionChecker
    public final boolean isOneUi() {
        boolean oneUi;
        Long version = this.cachedVersion;
        if (version == null) {
            try {
                Method declaredMethod = Build.class.getDeclaredMethod("getLong", String.class);
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null, "ro.build.version.oneui");
                version = (Long) invoke;
                // Unboxing here throws if the call returned null, which sends that case to the
                // catch as well.
                version.longValue();
                this.cachedVersion = (Long) invoke;
            } catch (Exception unused) {
                // Any failure caches -1, which is below the threshold, so later calls return false
                // without retrying the reflection.
                Long unknown = -1L;
                this.cachedVersion = unknown;
                version = unknown;
            }
        }
        if (version.longValue() >= 40100) {
            oneUi = true;
        } else {
            oneUi = false;
        }
        return oneUi;
    }
}
