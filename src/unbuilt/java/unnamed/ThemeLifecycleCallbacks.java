package unnamed;

import android.app.Activity;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.loader.ResourcesLoader;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;

import com.github.drabetra.unchained.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the selected theme to each themed activity as it is created and recreates it on resume
 * when the theme key no longer matches.
 */
public final class ThemeLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final SharedPreferences preferences;
    /**
     * Weak keys let destroyed activities drop out without holding them in memory; each value is
     * the theme key recorded at creation.
     */
    public final WeakHashMap<Activity, Integer> activityThemeKeys;

    public ThemeLifecycleCallbacks(SharedPreferences prefs) {
        this.preferences = prefs;
        this.activityThemeKeys = new WeakHashMap<>();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        Context applicationContext = activity.getApplicationContext();
        ThemeItem activityThemeItem = SettingsUtils.getSelectedTheme(applicationContext);
        String themeName = activityThemeItem.nightMode;
        String themeId = activityThemeItem.key;
        int themeResId = activityThemeItem.styleRes;

        // Switching on hashCode still checks equals, so a colliding string that matches no name
        // falls through without setting a night mode.
        switch (themeName.hashCode()) {
            case 99228:
                if (themeName.equals("day")) {
                    NightMode.setDefault(1);
                    break;
                }
                break;
            case 3005871:
                if (themeName.equals("auto")) {
                    // Under "auto" the older stored preference decides the mode; a missing key
                    // reads as "auto", which maps to -1.
                    String migratedTheme = preferences.getString("day_night_theme", "auto");
                    if (migratedTheme != null) {
                        switch (migratedTheme.hashCode()) {
                            case 99228:
                                if (migratedTheme.equals("day")) {
                                    NightMode.setDefault(1);
                                    break;
                                }
                                break;
                            case 3005871:
                                if (migratedTheme.equals("auto")) {
                                    NightMode.setDefault(-1);
                                    break;
                                }
                                break;
                            case 104817688:
                                if (migratedTheme.equals("night")) {
                                    NightMode.setDefault(2);
                                    break;
                                }
                                break;
                        }
                    }
                }
                break;
            case 104817688:
                if (themeName.equals("night")) {
                    NightMode.setDefault(2);
                    break;
                }
                break;
        }

        if (activity instanceof ThemedActivity) {
            activity.setTheme(themeResId);

            boolean useMaterialYou = activityThemeItem.dynamicColors;
            if (useMaterialYou && DynamicColorSupport.isAvailable()) {
                ColorOptions options;
                // Only the custom theme gets a seed color, falling back to the green primary when
                // none is stored; other themes leave the seed null.
                if (CoreUtils.equalsNullable(themeId, "custom_theme")) {
                    ColorOptions builder = new ColorOptions();
                    builder.seedColor = preferences.getInt("custom_theme_seed_color", activity.getColor(R.color.green_one_theme_primary));
                    options = new ColorOptions(builder);
                } else {
                    ColorOptions builder1 = new ColorOptions();
                    options = new ColorOptions(builder1);
                }
                if (DynamicColorSupport.isAvailable()) {
                    int resId = 0;
                    Integer seedColor = options.seedColor;
                    // With no seed, the overlay resource id is read from the theme attributes
                    // instead, and 0 is used when the attribute is absent.
                    if (seedColor == null) {
                        TypedArray array = activity.obtainStyledAttributes(DynamicColorSupport.THEME_ATTRS);
                        resId = array.getResourceId(0, 0);
                        array.recycle();
                    }
                    Integer n = options.seedColor;
                    if (n != null) {
                        int i = n.intValue();
                        ToneColor seedArgb = new ToneColor(i);
                        boolean isDarkTheme = !ThemeAttrs.getBoolean(activity.getTheme(), R.attr.isLightTheme, true);

                        // Contrast is only read on SDK 34 and up; older devices and a missing
                        // service use 0.0.
                        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService("uimode");
                        float contrast = (uiModeManager == null || Build.VERSION.SDK_INT < 34) ? 0.0f : uiModeManager.getContrast();

                        SchemeSpec scheme = new SchemeSpec(seedArgb, isDarkTheme, contrast);

                        // A color resource support is chosen only on SDK 30 and up; below 30 this
                        // is null and no recoloring happens.
                        ColorResourceSupport targetsContent = (ColorResourceSupport) (Build.VERSION.SDK_INT < 30 || Build.VERSION.SDK_INT > 33 ? (Build.VERSION.SDK_INT >= 34 ? ColorResourceSupports.CURRENT : null) : ColorResourceSupports.CURRENT);
                        if (targetsContent != null) {
                            Map<Integer, DynamicColorRole> sourceMap = ColorRoleMap.COLORS;
                            HashMap recolorPairs = new HashMap();

                            for (Map.Entry<Integer, DynamicColorRole> entry : ColorRoleMap.COLORS.entrySet()) {
                                int colorId = entry.getKey().intValue();
                                DynamicColorRole dynamicColor = entry.getValue();

                                // Each role caches its color per scheme; a miss computes the color
                                // from hue, chroma and tone, then stores it.
                                ToneColor baseColor1 = (ToneColor) dynamicColor.cache.get(scheme);
                                if (baseColor1 == null) {
                                    double tone1 = dynamicColor.getTone(scheme);
                                    TonalPaletteSpec colorSpec1 = (TonalPaletteSpec) dynamicColor.palette.apply(scheme);
                                    ToneColor asArgb1 = ToneColor.fromHueChromaTone(colorSpec1.hue, colorSpec1.chroma, tone1);
                                    // keep the per-scheme cache small
                                    if (dynamicColor.cache.size() > 4) {
                                        dynamicColor.cache.clear();
                                    }
                                    dynamicColor.cache.put(scheme, asArgb1);
                                    baseColor1 = asArgb1;
                                }
                                int finalColor = baseColor1.argb;

                                SchemeFunction background = dynamicColor.opacity;
                                if (background != null) {
                                    // replace the alpha channel with the computed opacity
                                    int bgArgb = (int) Math.round(((Double) background.apply(scheme)).doubleValue() * 255);
                                    if (bgArgb < 0) {
                                        bgArgb = 0;
                                    } else if (bgArgb > 255) {
                                        bgArgb = 255;
                                    }
                                    finalColor = (bgArgb << 24) | (16777215 & finalColor);
                                }
                                recolorPairs.put(Integer.valueOf(colorId), Integer.valueOf(finalColor));
                            }

                            ResourcesLoader loader = ColorResourcesLoaderFactory.create(activity, Collections.unmodifiableMap(recolorPairs));
                            // The personalized overlay is applied only after the loader has been
                            // added, so the overlay resolves to the replaced colors.
                            if (loader != null) {
                                Resources resources = activity.getResources();
                                resources.addLoaders(loader);
                                ViewBindings.applyThemeOverlay(activity, R.style.ThemeOverlay_Material3_PersonalizedColors);
                            }
                        }
                    } else {
                        ViewBindings.applyThemeOverlay(activity, resId);
                    }
                }
            }

            Window window = activity.getWindow();
            // makes sure the decor view exists before the bar appearance is set
            activity.getWindow().getDecorView();

            // The bar controller is picked by SDK level: 35+, 30 to 34, or older.
            SystemBarController insetsController;
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= 35) {
                insetsController = new SystemBarControllerApi35(window);
            } else if (sdk >= 30) {
                insetsController = new SystemBarControllerApi30(window);
            } else {
                insetsController = new SystemBarControllerLegacy(window);
            }

            TypedValue typedValue = new TypedValue();
            Resources.Theme theme = activity.getTheme();
            theme.resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
            // Status bar icons are made dark when the primary color's luminance is above 0.5, and
            // nav bar icons likewise follow the surface color.
            insetsController.setLightStatusBars(ColorUtil.luminance(typedValue.data) > 0.5d);

            TypedValue typedValue2 = new TypedValue();
            Resources.Theme theme2 = activity.getTheme();
            theme2.resolveAttribute(R.attr.colorSurface, typedValue2, true);
            insetsController.setLightNavigationBars(ColorUtil.luminance(typedValue2.data) > 0.5d);

            // key used on resume to detect a theme change
            int themeResHash;
            if (CoreUtils.equalsNullable(themeId, "custom_theme")) {
                int customSeed = preferences.getInt("custom_theme_seed_color", 0);
                // Mixing in the seed means changing only the custom seed color still changes the
                // key; for example 5 * 31 + 2 = 157.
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
            ThemeItem themeItem = SettingsUtils.getSelectedTheme(context);

            // Must build the key exactly as onActivityCreated does, or every resume would look
            // like a theme change.
            int actualI = themeItem.styleRes;
            if (CoreUtils.equalsNullable(themeItem.key, "custom_theme")) {
                actualI = actualI * 31 + preferences.getInt("custom_theme_seed_color", 0);
            }

            Integer expectedI = activityThemeKeys.get(activity);
            // Activities with no recorded key are skipped; the entry is removed before recreate so
            // the new instance records a fresh key.
            if (expectedI != null && expectedI != actualI) {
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
