/*
 * Runs the sheet's add-card handler first, then dismisses the sheet, all in one callback.
 */
package app.ui.compose

import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class DismissAfterCallbackLambda(
    private val sheet: CardPickerBottomSheet
) : () -> Unit {
    override fun invoke() {
        sheet.onAddCardClick()
        sheet.dismiss()
    }
}
