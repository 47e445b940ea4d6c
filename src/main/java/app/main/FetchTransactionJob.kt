package app.main

import android.util.Log
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel

/**
 * Loads the transaction: one awaiting payment becomes the form, one already finished opens the
 * result screen, and a failed load opens it with the error.
 */
internal suspend fun fetchTransactionJob(viewModel: TransactionViewModel) {
    try {
        val description = viewModel.repository.value.getTransactionDescription(viewModel.transactionId, viewModel.hash)
        if (description.status == TarlanTransactionStatusModel.New) {
            viewModel.reduce(SetSuccessStateLambda(description))
        } else {
            TransactionViewModel.dispatchTransactionStatus(viewModel, description.status)
        }
    } catch (ex: Exception) {
        Log.e(ex.message, ex.stackTraceToString())
        viewModel.send { ShowErrorResult(viewModel.transactionId, viewModel.hash) }
    }
}
