package unnamed;

import android.os.Build;

import java.lang.reflect.Method;

public final class OneUiVersionChecker implements VersionChecker {
    public Long cachedVersion;

    @Override // unnamed.VersionChecker
    public final boolean isOneUi() {
        boolean z;
        Long l = this.cachedVersion;
        // The reflective lookup runs at most once. Any failure caches -1, so later calls return
        // false without retrying.
        if (l == null) {
            try {
                Method declaredMethod = Build.class.getDeclaredMethod("getLong", String.class);
                declaredMethod.setAccessible(true);
                Object invoke = declaredMethod.invoke(null, "ro.build.version.oneui");
                l = (Long) invoke;
                l.longValue();
                this.cachedVersion = (Long) invoke;
            } catch (Exception unused) {
                Long l2 = -1L;
                this.cachedVersion = l2;
                l = l2;
            }
        }
        // True only for values of 40100 or more.
        if (l.longValue() >= 40100) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }
}
