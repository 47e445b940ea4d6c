/*
 * Ends the hosting activity with a result chosen from the loaded transaction's status and type.
 * Success, and Refund of a CardLink transaction, report RESULT_OK with a transactionId extra.
 * Every other case reports RESULT_CANCELED with no data. When the fragment has no activity, the
 * safe calls make every branch do nothing.
 */
package status

import android.app.Activity
import android.content.Intent
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel

class FinishActivityLambda(
    private val transactionState: Success,
    private val fragment: TransactionFragment
) : () -> Unit {
    override fun invoke() {
        when (transactionState.transactionDescriptionModel.status) {
            TarlanTransactionStatusModel.Success -> {
                fragment.activity?.let {
                    val data = Intent().apply {
                        putExtra(
                            "transactionId",
                            fragment.arguments?.getLong("transactionId")
                        )
                    }
                    it.setResult(Activity.RESULT_OK, data)
                }
                fragment.activity?.finish()
            }

            TarlanTransactionStatusModel.Fail -> {
                fragment.activity?.setResult(Activity.RESULT_CANCELED)
                fragment.activity?.finish()
            }

            TarlanTransactionStatusModel.Refund -> {
                when (transactionState.transactionDescriptionModel.type) {
                    // For a Refund, only the CardLink type returns RESULT_OK with the id, and
                    // every other type ends as cancelled, the same as Fail.
                    TarlanTransactionDescriptionModel.TransactionType.CardLink -> {
                        fragment.activity?.let {
                            val data = Intent().apply {
                                putExtra(
                                    "transactionId",
                                    fragment.arguments?.getLong("transactionId")
                                )
                            }
                            it.setResult(Activity.RESULT_OK, data)
                        }
                        fragment.activity?.finish()
                    }

                    else -> {
                        fragment.activity?.setResult(Activity.RESULT_CANCELED)
                        fragment.activity?.finish()
                    }
                }
            }

            else -> {
                fragment.activity?.setResult(Activity.RESULT_CANCELED)
                fragment.activity?.finish()
            }
        }
    }
}
