/*
 * Converts a colour string into a Compose Color using Android's parser.
 */
package app.support

import android.graphics.Color as AndroidColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.core.graphics.ColorUtils

@Composable
fun parseColor(color: String): Color {
    return when {
        color.length == 9 -> {
            // A nine-character value is read as #RRGGBB plus a trailing alpha, unlike Android's
            // leading-alpha form. #FF000080 becomes red at alpha 128.
            val alphaString = color.substring(7..8).toInt(16)
            val cleanColor = color.substring(0..6)

            Color(ColorUtils.setAlphaComponent(AndroidColor.parseColor(cleanColor), alphaString))
        }

        color.length == 7 -> {
            Color(AndroidColor.parseColor(color.substring(0..6).uppercase()))
        }

        else -> {
            Color(AndroidColor.parseColor(color.uppercase()))
        }
    }
}
