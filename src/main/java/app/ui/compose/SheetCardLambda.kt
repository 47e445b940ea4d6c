/*
 * Renders the sheet's view content inside a KitSurface with its top two corners rounded by 16 dp,
 * while the bottom corners stay square.
 */
package app.ui.compose

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import kit.KitSurface
import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class SheetCardLambda(
    private val sheet: CardPickerBottomSheet
) {
    @Composable
    operator fun invoke() {
        KitSurface(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        ) {
            CardPickerBottomSheet.ViewContent(sheet)
        }
    }
}
