/*
 * Builds TransactionViewModel from the values it was given, whatever class or extras are
 * requested.
 */
package app.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class TransactionViewModelFactory(
    private val transactionId: Long,
    private val hash: String,
    private val skipLoader: Boolean
): ViewModelProvider.Factory {
    /**
     * skipLoader is passed on as resumeOnStart.
     */
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T = TransactionViewModel(transactionId, hash, skipLoader) as T
}
