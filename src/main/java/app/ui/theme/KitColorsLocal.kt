package app.ui.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** Semantic colours used by the payment UI kit. */
data class KitColors(
    val success: Color,
    val warning: Color,
    val error: Color,
    val textColor: Color,
    val linkColor: Color
)

/** Holder of the kit colour palette and the theme that provides it. */
object KitColorsLocal {
    private val light = KitColors(
        success = Color(0xFF2E7D32),
        warning = Color(0xFFF9A825),
        error = Color(0xFFC62828),
        textColor = Color(0xFF212121),
        linkColor = Color(0xFF1565C0)
    )

    private val dark = KitColors(
        success = Color(0xFF81C784),
        warning = Color(0xFFFFD54F),
        error = Color(0xFFEF9A9A),
        textColor = Color(0xFFEEEEEE),
        linkColor = Color(0xFF90CAF9)
    )

    private val LocalKitColors = staticCompositionLocalOf { light }

    /** The kit colours provided by the nearest [Theme]. */
    val current: KitColors
        @Composable
        @ReadOnlyComposable
        get() = LocalKitColors.current

    /** Provides the kit colours (explicit [colors] or the light/dark default) and a Material theme to [content]. */
    @Composable
    fun Theme(darkTheme: Boolean = false, colors: KitColors? = null, content: @Composable () -> Unit) {
        val kitColors = colors ?: if (darkTheme) dark else light
        CompositionLocalProvider(LocalKitColors provides kitColors) {
            MaterialTheme(colors = if (darkTheme) darkColors() else lightColors(), content = content)
        }
    }
}
