/*
 * Pay-out to a typed card: only the InterfaceSource's card number, email and phone go to outRq, so
 * its cvv, expiry, holder and saveCard values are not sent.
 */
package app.ui.controller

class OutRequestJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    val validModel = viewModel.repository.outRq(
      transactionId = viewModel.transactionId,
      transactionHash = viewModel.transactionHash,
      cardNumber = (source as InterfaceSource).cardNumber,
      emailAddress = source.email,
      phoneNumber = source.phone,
    )
    PaymentViewModel.handleTransactionState(
      viewModel = viewModel,
      state = validModel,
      type = viewModel.transactionDescription.type,
    )
  }
}
