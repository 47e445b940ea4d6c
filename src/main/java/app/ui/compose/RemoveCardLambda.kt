/*
 * Removes a card by first telling the sheet its token and mask, then taking it out of the shared
 * list state.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard
import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

class RemoveCardLambda(
    private val sheet: CardPickerBottomSheet,
    private val state: MutableState<List<SavedCard>>
) : (String, String) -> Unit {
    override fun invoke(cardToken: String, cardMask: String) {
        sheet.onCardRemoved(cardToken, cardMask)
        // Every entry with this token is dropped, and an unknown token leaves the list unchanged.
        state.value = state.value.filterNot { it.cardToken == cardToken }
    }
}
