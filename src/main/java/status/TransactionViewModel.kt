/*
 * Starts in TransactionLoading and fetches one transaction's description when created, then moves
 * to Success with it or to TransactionError.
 */
package status

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanRepository
import viewmodel.StateViewModel

class TransactionViewModel(private val transactionId: Long,
    private val hash: String
): StateViewModel<TransactionResult, Unit, Unit>(TransactionLoading) {

    private val repository: TarlanRepository by lazy {
        TarlanInstance.tarlanRepository
    }

    init {
        // Runs once per instance in viewModelScope, so the request is cancelled when the ViewModel
        // is cleared.
        viewModelScope.launch {
            try {
                val transactionDescriptionModel = repository.getTransactionDescription(transactionId, hash)

                reduce {
                    Success(transactionDescriptionModel)
                }
            } catch (e: Exception) {
                Log.e(e.message, e.stackTraceToString())
                // After logging, any exception produces an error state that keeps the id and hash
                // used for the request.
                reduce {
                    TransactionError(
                        transactionId,
                        hash
                    )
                }
            }
        }
    }
}
