/*
 * Pay-in request built from an InterfaceSource: card number, cvv, expiry, holder, email, phone and
 * the saveCard choice go to inRq with the view model's transaction id and hash.
 */
package app.ui.controller

class InRequestJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    // A non-InterfaceSource event, or a null cvv, month, year or card holder, throws here, so
    // handleTransactionState is reached only after inRq returns.
    val validModel = viewModel.repository.inRq(
      transactionId = viewModel.transactionId,
      transactionHash = viewModel.transactionHash,
      cardNumber = (source as InterfaceSource).cardNumber,
      cvv = source.cvv!!,
      month = source.month!!,
      year = source.year!!,
      cardHolder = source.cardHolder!!,
      emailAddress = source.email,
      phoneNumber = source.phone,
      saveCard = source.saveCard,
    )
    PaymentViewModel.handleTransactionState(
      viewModel = viewModel,
      state = validModel,
      type = viewModel.transactionDescription.type,
    )
  }
}
