package app.ui.compose

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard
import kz.rallemex.storage.androidsdk.sdk.feature.AddCardHintItem
import kz.rallemex.storage.androidsdk.sdk.feature.CardListItemContent
import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet
import kz.rallemex.storage.androidsdk.sdk.feature.FooterContent

class CardListContent(
    private val sheet: CardPickerBottomSheet,
    private val title: String,
    private val state: MutableState<List<SavedCard>>
) : (LazyListScope) -> Unit {
    /**
     * Entries in order: handle, add-card hint, footer, then one row per saved card.
     */
    override fun invoke(scope: LazyListScope) {
        with(scope) {
            item { HandleItemLambda(this) }
            item { sheet.AddCardHintItem(title) }
            item { FooterContent(sheet, title)(this) }
            // Lazy lists reject duplicate keys; the index suffix keeps keys distinct even when
            // two cards share a token, and the same across recompositions.
            items(
                count = state.value.size,
                // Card token followed by its index
                key = {
                    "${state.value[it].cardToken}$it"
                },
                itemContent = { CardListItemContent(sheet, state)(this, it) },
            )
        }
    }
}
