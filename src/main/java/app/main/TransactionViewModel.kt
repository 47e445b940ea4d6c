/*
 * Loads one transaction's state and emits it as one-off StatusInfo events while the screen stays
 * in LoadingScreen. Construction starts either a resume or a fetch. Resumed states pass through
 * dispatchTransactionModel, which maps them to the four result types. Status models pass through
 * dispatchTransactionStatus, which sends lambda objects instead. The repository is resolved only
 * on first use.
 */
package app.main

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import viewmodel.StateViewModel

internal class TransactionViewModel(
    val transactionId: Long,
    val hash: String,
    resumeOnStart: Boolean
) : StateViewModel<MainState, Unit, StatusInfo>(LoadingScreen.instance) {

    companion object {
        /**
         * Success, Waiting3DS and FingerPrint take their transactionId from the model. Any other
         * value, including null, sends an error carrying this view model's own id. The hash always
         * comes from the view model. Params are copied with toMutableMap, so the event does not
         * share the model's map.
         */
        fun dispatchTransactionModel(model: TarlanTransactionStateModel?, viewModel: TransactionViewModel) {
            when (model) {
                is TarlanTransactionStateModel.Success ->
                    viewModel.send { ShowSuccessResult(model.transactionId, viewModel.hash) }
                is TarlanTransactionStateModel.Waiting3DS ->
                    viewModel.send { Show3dsResult(
                        model.transactionId,
                        model.termUrl,
                        model.action,
                        viewModel.hash,
                        model.params.toMutableMap()
                    ) }
                is TarlanTransactionStateModel.FingerPrint ->
                    viewModel.send { ShowFingerprintResult(
                        model.transactionId,
                        model.methodData,
                        model.methodUrl,
                        viewModel.hash
                    ) }
                else -> viewModel.send { ShowErrorResult(viewModel.transactionId, viewModel.hash) }
            }
        }

        /**
         * Any status other than the three listed goes to OtherStatusResultLambda.
         */
        fun dispatchTransactionStatus(viewModel: TransactionViewModel, model: TarlanTransactionStatusModel): Unit = when(model) {
            TarlanTransactionStatusModel.Success -> viewModel.send(SuccessResultLambda(viewModel))
            TarlanTransactionStatusModel.Fail -> viewModel.send(FailResultLambda(viewModel))
            TarlanTransactionStatusModel.NotFound -> viewModel.send(NotFoundResultLambda(viewModel))
            else -> viewModel.send(OtherStatusResultLambda(viewModel))
        }
    }

    /**
     * Reading TarlanInstance.tarlanRepository is deferred until something reads repository.value,
     * such as the resume coroutine.
     */
    val repository = lazy { TarlanInstance.tarlanRepository }

    init {
        // This runs during construction, so loading begins as soon as the factory creates the view
        // model.
        if (resumeOnStart)
            resume()
        else
            fetchTransaction()
    }

    private fun fetchTransaction() {
        Log.d("TarlanOutput", "getTransaction: $transactionId, $hash")
        // viewModelScope cancels this job when the view model is cleared.
        viewModelScope.launch {
            fetchTransactionJob(this@TransactionViewModel)
        }
    }

    private fun resume() {
        viewModelScope.launch {
            try {
                // If resumeTransaction returns a state other than the three handled, or null,
                // dispatchTransactionModel turns it into an error event.
                val transactionState = repository.value.resumeTransaction(transactionId, hash)
                dispatchTransactionModel(transactionState, this@TransactionViewModel)
            } catch (ex: Exception) {
                // A failure in either the resume or the dispatch is logged with its message as the
                // tag and becomes an error event using the constructor's id and hash.
                Log.e(ex.message, ex.stackTraceToString())
                send { ShowErrorResult(transactionId, hash) }
            }
        }
    }
}
