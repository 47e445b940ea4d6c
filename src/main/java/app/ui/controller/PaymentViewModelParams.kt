/*
 * Supplies a ViewModelProvider with a PaymentViewModel built from the transaction id, hash and
 * description model given to this factory; each create call builds a new instance from the same
 * three values.
 */
package app.ui.controller

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

class PaymentViewModelParams(
    private val transactionId: Long,
    private val transactionHash: String,
    private val transactionModel: TarlanTransactionDescriptionModel
) : ViewModelProvider.Factory {
    /**
     * modelClass is ignored: this factory makes only PaymentViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PaymentViewModel(transactionId, transactionHash, transactionModel) as T
}
