/*
 * Builds a TransactionViewModel from the given id and hash whatever modelClass is asked for, using
 * an unchecked cast.
 */
package status

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TransactionViewModelFactory(
    private val transactionId: Long,
    private val hash: String
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TransactionViewModel(transactionId, hash) as T
    }
}
