/*
 * Counts secondsLeft down, then calls onTimeout. If the model has no redirect, it returns without
 * calling it.
 */
package status

import androidx.compose.runtime.MutableIntState

import kotlinx.coroutines.delay

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

internal class CountdownCoroutine(
    private val descriptionModel: TarlanTransactionDescriptionModel,
    private val onTimeout: () -> Unit,
    private val secondsLeft: MutableIntState
) {
    suspend operator fun invoke() {
        if (!descriptionModel.hasRedirect) return
        // The value drops before each delay, so from 3 the state shows 2, 1, 0 and onTimeout runs
        // after about 3 seconds; from 0 or less it runs at once.
        while (secondsLeft.intValue > 0) {
            secondsLeft.intValue--
            delay(1000)
        }
        onTimeout() // Timeout handler
    }
}
