/*
 * Applies the user's chosen theme to each activity when it is created, and recreates the activity
 * on resume if the theme has changed since. onActivityCreated reads the current ThemeItem and sets
 * the app-wide night mode. For ThemedActivity instances it then sets the style, optional dynamic
 * colors and system bar icon contrast, and stores a theme key for that activity. onActivityResumed
 * rebuilds the key from current settings and compares it with the stored one. onActivityDestroyed
 * drops the entry.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsControllerCompat;

import com.github.drabetra.unchained.R;
import com.google.android.material.color.DynamicColors;
import com.google.android.material.color.DynamicColorsOptions;

import java.util.Objects;
import java.util.WeakHashMap;

public final class ThemeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final SharedPreferences preferences;
    /**
     * Theme key per activity, recorded at creation, and only ever for ThemedActivity instances.
     * Weak keys let an entry go once its activity is otherwise unreachable.
     */
    public final WeakHashMap<Activity, Integer> activityThemeKeys;

    public ThemeLifecycleCallbacks(SharedPreferences prefs) {
        this.preferences = prefs;
        this.activityThemeKeys = new WeakHashMap<>();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Context applicationContext = activity.getApplicationContext();
        ThemeItem activityThemeItem = SettingsUtils.getCurrentTheme(applicationContext);
        String nightMode = activityThemeItem.nightMode;
        String themeId = activityThemeItem.key;
        int themeResId = activityThemeItem.styleRes;

        // The hash picks a case and equals guards against collisions. Any value other than "day",
        // "auto" or "night" leaves the default night mode unchanged.
        switch (nightMode.hashCode()) {
            case 99228:
                if (nightMode.equals("day")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    break;
                }
                break;
            case 3005871:
                if (nightMode.equals("auto")) {
                    // For "auto" the mode comes from the separate "day_night_theme" preference,
                    // which falls back to "auto" (follow system) when unset. Unmatched values
                    // leave the mode as it was.
                    String migratedTheme = preferences.getString("day_night_theme", "auto");
                    if (migratedTheme != null) {
                        switch (migratedTheme.hashCode()) {
                            case 99228:
                                if (migratedTheme.equals("day")) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                    break;
                                }
                                break;
                            case 3005871:
                                if (migratedTheme.equals("auto")) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                                    break;
                                }
                                break;
                            case 104817688:
                                if (migratedTheme.equals("night")) {
                                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                    break;
                                }
                                break;
                        }
                    }
                }
                break;
            case 104817688:
                if (nightMode.equals("night")) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    break;
                }
                break;
        }

        if (activity instanceof ThemedActivity) {
            // This runs inside the activity's creation, so the style is in place before later view
            // inflation and attribute lookups below.
            activity.setTheme(themeResId);

            boolean useMaterialYou = activityThemeItem.dynamicColors;
            // Dynamic colors are used only when the theme asks for them and the device supports
            // them; otherwise the style's static colors remain.
            if (useMaterialYou && DynamicColors.isDynamicColorAvailable()) {
                DynamicColorsOptions options;
                // custom_theme seeds the palette from the stored seed color, falling back to the
                // green primary color when none is stored. Other themes use the library's default
                // options.
                if (Objects.equals(themeId, "custom_theme")) {
                    DynamicColorsOptions.Builder builder = new DynamicColorsOptions.Builder();
                    builder.setContentBasedSource(preferences.getInt("custom_theme_seed_color", activity.getColor(R.color.green_one_theme_primary)));
                    options = builder.build();
                } else {
                    DynamicColorsOptions.Builder builder1 = new DynamicColorsOptions.Builder();
                    options = builder1.build();
                }
                DynamicColors.applyToActivityIfAvailable(activity, options);
            }

            Window window = activity.getWindow();
            // makes sure the decor view exists before the bar appearance is set
            activity.getWindow().getDecorView();

            WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, window.getDecorView());

            // Resolved after setTheme and dynamic colors so it reflects the final palette. A
            // colorPrimary with luminance above 0.5 (white is 1.0) gets dark status bar icons; a
            // dark blue near 0.05 keeps light icons.
            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
            insetsController.setAppearanceLightStatusBars(ColorUtils.calculateLuminance(typedValue.data) > 0.5d);

            TypedValue typedValue2 = new TypedValue();
            Resources.Theme theme2 = activity.getTheme();
            // The same luminance test, applied to colorSurface, decides the navigation bar icons.
            theme2.resolveAttribute(R.attr.colorSurface, typedValue2, true);
            insetsController.setAppearanceLightNavigationBars(ColorUtils.calculateLuminance(typedValue2.data) > 0.5d);

            // key used on resume to detect a theme change
            int themeResHash;
            // Folding the seed into the key means a changed custom color alone triggers
            // recreation. For example, styleRes 100 with seed 5 gives 100*31+5 = 3105. The int
            // arithmetic wraps on overflow.
            if (Objects.equals(themeId, "custom_theme")) {
                int customSeed = preferences.getInt("custom_theme_seed_color", 0);
                themeResHash = themeResId * 31 + customSeed;
            } else {
                themeResHash = themeResId;
            }
            activityThemeKeys.put(activity, themeResHash);
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityThemeKeys.remove(activity);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity instanceof ThemedActivity) {
            Context context = ((ThemedActivity) activity).getApplicationContext();
            ThemeItem themeItem = SettingsUtils.getCurrentTheme(context);

            // Must match the formula in onActivityCreated; if the two drift apart, every resume
            // would see a mismatch and recreate.
            int actualKey = themeItem.styleRes;
            if (Objects.equals(themeItem.key, "custom_theme")) {
                actualKey = actualKey * 31 + preferences.getInt("custom_theme_seed_color", 0);
            }

            Integer expectedKey = activityThemeKeys.get(activity);
            // The Integer is unboxed, so this compares values. A null entry means the activity is
            // untracked, and then nothing happens.
            if (expectedKey != null && expectedKey != actualKey) {
                // Removing the key first means a later resume of this same instance finds no entry
                // and cannot recreate it again.
                activityThemeKeys.remove(activity);
                activity.recreate();
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
