package app.main

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import viewmodel.StateViewModel

/**
 * Starts either a resume or a fresh fetch for one transaction on construction, and publishes the
 * outcome as a StatusInfo result.
 */
internal class TransactionViewModel(
    val transactionId: Long,
    val hash: String,
    resumeOnStart: Boolean
) : StateViewModel<MainState, Unit, StatusInfo>(LoadingScreen.instance) {

    companion object {
        /**
         * A null or unrecognised model falls through to an error result built from this view
         * model's own id. Success and 3DS use the model's id but always this view model's hash.
         */
        fun dispatchTransactionModel(model: TarlanTransactionStateModel?, it: TransactionViewModel) {
            when (model) {
                is TarlanTransactionStateModel.Success ->
                    it.send { ShowSuccessResult(model.transactionId, it.hash) }
                is TarlanTransactionStateModel.Waiting3DS ->
                    it.send { Show3dsResult(
                        model.transactionId,
                        model.termUrl,
                        model.action,
                        it.hash,
                        model.params.toMutableMap()
                    ) }
                is TarlanTransactionStateModel.FingerPrint ->
                    it.send { ShowFingerprintResult(
                        model.transactionId,
                        model.methodData,
                        model.methodUrl,
                        it.hash
                    ) }
                else -> it.send { ShowErrorResult(it.transactionId, it.hash) }
            }
        }

        /**
         * Any status other than the three listed goes to OtherStatusResultLambda.
         */
        fun dispatchTransactionStatus(it: TransactionViewModel, model: TarlanTransactionStatusModel): Unit = when(model) {
            TarlanTransactionStatusModel.Success -> it.send(SuccessResultLambda(it))
            TarlanTransactionStatusModel.Fail -> it.send(FailResultLambda(it))
            TarlanTransactionStatusModel.NotFound -> it.send(NotFoundResultLambda(it))
            else -> it.send(OtherStatusResultLambda(it))
        }
    }

    /**
     * Lazy, so the repository is requested on first use, not at construction.
     */
    val repository = lazy { TarlanInstance.tarlanRepository }

    /**
     * Exactly one of the two paths starts per construction.
     */
    init {
        if (resumeOnStart)
            resume()
        else
            fetchTransaction()
    }

    private fun fetchTransaction() {
        Log.d("TarlanOutput", "getTransaction: $transactionId, $hash")
        viewModelScope.launch {
            fetchTransactionJob(this@TransactionViewModel)
        }
    }

    /**
     * Any exception from the resume call becomes an error result with this view model's id and
     * hash.
     */
    private fun resume() {
        viewModelScope.launch {
            try {
                val flow = repository.value.resumeTransaction(transactionId, hash)
                dispatchTransactionModel(flow, this@TransactionViewModel)
            } catch (ex: Exception) {
                Log.e(ex.message, ex.stackTraceToString())
                send { ShowErrorResult(transactionId, hash) }
            }
        }
    }
}
