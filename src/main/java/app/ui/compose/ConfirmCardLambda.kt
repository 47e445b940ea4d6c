package app.ui.compose

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard

class ConfirmCardLambda(
    private val confirmed: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>,
    private val onConfirm: (String, String) -> Unit,
    private val scope: CoroutineScope,
    private val card: SavedCard
) : () -> Unit {
    override fun invoke() {
        confirmed.value = true
        // Waits one second, collapses the row, then confirms with token and masked number; cancelling
        // the scope earlier skips both.
        scope.launch { delay(1000); expanded.value = false; onConfirm(card.cardToken, card.maskedPan) }
    }
}
