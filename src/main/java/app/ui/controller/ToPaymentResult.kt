/*
 * Builds the success screen state from a transaction state model; invoking it throws a
 * ClassCastException unless the model is a Success.
 */
package app.ui.controller

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel

class ToPaymentResult(private val model: TarlanTransactionStateModel) : () -> ShowSuccessState {
  override fun invoke(): ShowSuccessState {
    val validModel = model as TarlanTransactionStateModel.Success
    return ShowSuccessState(
      transactionId = model.transactionId,
      transactionHash = validModel.transactionHash,
    )
  }
}
