/*
 * Sends a GooglePaySource's payment method data with the view model's transaction id and hash to
 * googlePay, then hands the returned state to handleTransactionState with the description's
 * transaction type.
 */
package app.ui.controller

class GooglePayJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    val validModel = viewModel.repository.googlePay(
      transactionId = viewModel.transactionId,
      transactionHash = viewModel.transactionHash,
      paymentData = (source as GooglePaySource).paymentMethodData,
    )
    PaymentViewModel.handleTransactionState(
      viewModel = viewModel,
      state = validModel,
      type = viewModel.transactionDescription.type,
    )
  }
}
