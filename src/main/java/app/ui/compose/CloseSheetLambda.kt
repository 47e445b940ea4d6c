/*
 * Closes the card picker sheet when invoked, as a no-argument callback.
 */
package app.ui.compose

import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class CloseSheetLambda(
    private val sheet: CardPickerBottomSheet
) : () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
