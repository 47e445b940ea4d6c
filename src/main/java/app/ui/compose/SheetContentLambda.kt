/*
 * Renders the given sheet's view content directly as a composable, with no surrounding surface or
 * shape.
 */
package app.ui.compose

import androidx.compose.runtime.Composable
import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class SheetContentLambda(
    private val sheet: CardPickerBottomSheet
) {
    @Composable
    operator fun invoke() {
        CardPickerBottomSheet.ViewContent(sheet)
    }
}
