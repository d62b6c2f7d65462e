/*
 * Applies dynamic colors to an activity when DynamicColorSupport reports them available, and picks
 * a system bar controller class by SDK level. Without a seed color it applies the theme overlay
 * named in the activity's theme attributes. With a seed it builds a SchemeSpec from the seed, the
 * theme's dark flag and the system contrast, resolves every role in ColorRoleMap.COLORS to an ARGB
 * value, adds those values through a ResourcesLoader and then applies the personalized overlay.
 * The controller choice depends only on the SDK level and the window.
 */
package unnamed;

// Library internals that ThemeLifecycleCallbacks.onActivityCreated had inlined, moved out of
// src/main/java/unnamed/ThemeLifecycleCallbacks.java: the body of material's
// DynamicColors.applyToActivityIfAvailable and the per-SDK choice inside androidx.core's
// WindowInsetsControllerCompat constructor (see README).
final class ThemeLifecycleCallbacks {
    void applyToActivityIfAvailable() {
                if (DynamicColorSupport.isAvailable()) {
                    int resId = 0;
                    Integer seedColor = options.seedColor;
                    // With no seed, the overlay resource id is read from the theme attributes
                    // instead, and 0 is used when the attribute is absent.
                    if (seedColor == null) {
                        // The TypedArray is recycled right after the read, so it must not be
                        // touched past that point.
                        TypedArray array = activity.obtainStyledAttributes(DynamicColorSupport.THEME_ATTRS);
                        resId = array.getResourceId(0, 0);
                        array.recycle();
                    }
                    if (seedColor != null) {
                        ToneColor seedArgb = new ToneColor(seedColor.intValue());
                        // isLightTheme defaults to true, so a theme without that attribute counts
                        // as light and isDarkTheme is false.
                        boolean isDarkTheme = !ThemeAttrs.getBoolean(activity.getTheme(), R.attr.isLightTheme, true);

                        // Contrast is only read on SDK 34 and up; older devices and a missing
                        // service use 0.0.
                        UiModeManager uiModeManager = (UiModeManager) activity.getSystemService("uimode");
                        float contrast = (uiModeManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ? 0.0f : uiModeManager.getContrast();

                        // The same scheme object is handed to every role's cache, tone, palette
                        // and opacity functions in the loop below.
                        SchemeSpec scheme = new SchemeSpec(seedArgb, isDarkTheme, contrast);

                        // A color resource support is chosen only on SDK 30 and up; below 30 this
                        // is null and no recoloring happens.
                        ColorResourceSupport targetsContent = (ColorResourceSupport) (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE ? ColorResourceSupports.CURRENT : null) : ColorResourceSupports.CURRENT);
                        // The choice above, traced: SDK 31 lies within 30..33 and gets CURRENT;
                        // SDK 34 is above 33 but at least 34, so it also gets CURRENT; SDK 29 is
                        // below 30, fails the inner test and gets null.
                        if (targetsContent != null) {
                            HashMap recolorPairs = new HashMap();

                            // Each entry yields one pair from a color resource id to its final
                            // ARGB; the map is wrapped unmodifiable before it reaches the loader
                            // factory.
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
                                        // The whole cache is dropped once it holds more than four
                                        // schemes, before the new entry goes in, so it never holds
                                        // more than five.
                                        dynamicColor.cache.clear();
                                    }
                                    dynamicColor.cache.put(scheme, asArgb1);
                                    baseColor1 = asArgb1;
                                }
                                int finalColor = baseColor1.argb;

                                SchemeFunction opacity = dynamicColor.opacity;
                                if (opacity != null) {
                                    // replace the alpha channel with the computed opacity
                                    int alpha = (int) Math.round(((Double) opacity.apply(scheme)).doubleValue() * 255);
                                    // Example: opacity 0.5 gives round(127.5) = 128; opacity 1.2
                                    // gives 306, clamped to 255, and a negative opacity gives 0.
                                    if (alpha < 0) {
                                        alpha = 0;
                                    } else if (alpha > 255) {
                                        alpha = 255;
                                    }
                                    // The mask keeps the low 24 RGB bits of the role color and
                                    // replaces only the top byte with the alpha.
                                    finalColor = (alpha << 24) | (16777215 & finalColor);
                                }
                                recolorPairs.put(Integer.valueOf(colorId), Integer.valueOf(finalColor));
                            }

                            // A null loader skips both adding the loader and the personalized
                            // overlay, so the activity's colors stay as they were.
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

    void insetsController() {
            SystemBarController insetsController;
            int sdk = Build.VERSION.SDK_INT;
            // Checks run from the newest SDK down: SDK 35 and up take the Api35 class, 30 to 34
            // the Api30 class, anything older the legacy class, each built on the same window.
            if (sdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                insetsController = new SystemBarControllerApi35(window);
            } else if (sdk >= Build.VERSION_CODES.R) {
                insetsController = new SystemBarControllerApi30(window);
            } else {
                insetsController = new SystemBarControllerLegacy(window);
            }
    }
}
