package unnamed

import androidx.annotation.StyleRes

/** One entry of the theme picker: its name, key, night mode, style and the three preview colors. */
data class ThemeItem(
    @JvmField val name: String,
    @JvmField val key: String,
    @JvmField val nightMode: String,
    @JvmField @StyleRes val styleRes: Int,
    @JvmField val topColor: Int,
    @JvmField val bottomLeftColor: Int,
    @JvmField val bottomRightColor: Int,
    @JvmField val dynamicColors: Boolean,
)
