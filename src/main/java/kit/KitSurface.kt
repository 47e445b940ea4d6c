/*
 * Wraps content in a white Material surface, square unless a shape is given.
 */
package kit

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** A white Material surface clipped to [shape]. */
@Composable
fun KitSurface(shape: Shape = RectangleShape, content: @Composable () -> Unit) {
    // The colour is fixed at white whatever theme surrounds it.
    Surface(shape = shape, color = Color.White, content = content)
}
