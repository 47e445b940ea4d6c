package status

import android.app.Activity
import android.content.Intent
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel.STATUS_ERROR
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel.STATUS_OK
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel.STATUS_PENDING

class FinishActivityLambda(
    private val transactionState: Success,
    private val fragment: TransactionFragment
) : () -> Unit {
    override fun invoke() {
        // With no attached activity, every branch does nothing.
        when (transactionState.transactionDescriptionModel.status) {
            STATUS_OK -> {
                // Success returns RESULT_OK. The transactionId extra comes from the fragment
                // arguments, not from the model.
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

            STATUS_ERROR -> {
                fragment.activity?.setResult(Activity.RESULT_CANCELED)
                fragment.activity?.finish()
            }

            STATUS_PENDING -> {
                // A pending CardLink counts as success. Other pending types are reported as
                // cancelled.
                when (transactionState.transactionDescriptionModel.type) {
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
        fragment.activity?.setResult(Activity.RESULT_CANCELED)
        fragment.activity?.finish()
    }
}
