/*
 * Builds Compose brushes for the payment form from colour pairs in a
 * TarlanTransactionDescriptionModel, for the form, text and inputs. Each function parses its main
 * and secondary colours with parseColor, which is why it is composable, and joins them in a linear
 * gradient.
 */
package app.forms

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush
import app.support.parseColor
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

@Composable
fun TarlanTransactionDescriptionModel.toFormGradient(): Brush {
    val mainColor = parseColor(this.mainFormColor)
    val secondaryColor = parseColor(this.secondaryFormColor)
    // Default offsets run the gradient from top-left to bottom-right.
    val gradient = Brush.linearGradient(
        colors = listOf(mainColor, secondaryColor)
    )

    return gradient
}

@Composable
fun TarlanTransactionDescriptionModel.toTextGradient(): Brush {
    val mainColor = parseColor(this.mainTextColor)
    val secondaryColor = parseColor(this.secondaryTextColor)
    val gradient = Brush.linearGradient(
        colors = listOf(mainColor, secondaryColor)
    )

    return gradient
}

@Composable
fun TarlanTransactionDescriptionModel.toInputGradient(): Brush {
    val mainColor = parseColor(this.mainInputColor)
    val secondaryColor = parseColor(this.secondaryInputColor)
    val gradient = Brush.linearGradient(
        colors = listOf(mainColor, secondaryColor)
    )

    return gradient
}
