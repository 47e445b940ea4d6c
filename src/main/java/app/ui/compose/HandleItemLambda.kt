/*
 * Draws a small white bar with rounded corners as a lazy list item, 32 dp wide and 4 dp tall.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object HandleItemLambda {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        with(scope) {
            // Padding comes first in the chain, so the 8 dp above and below sits outside the bar,
            // and the white background fills only the 4 by 32 dp area.
            Box(
                modifier = Modifier
                    .padding(vertical = 8.dp)
                    .height(4.dp)
                    .width(32.dp)
                    .background(Color.White, RoundedCornerShape(3.dp))
            )
        }
    }
}
