/*
 * Dismisses the given sheet each time this no-argument callback is invoked.
 */
package app.ui.compose

import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class DismissSheetLambda(
    private val sheet: CardPickerBottomSheet
) : () -> Unit {
    override fun invoke() {
        sheet.dismiss()
    }
}
