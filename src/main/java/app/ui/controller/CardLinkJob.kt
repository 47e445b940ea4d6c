/*
 * Links a card: sends an InterfaceSource's card details with the view model's transaction id and
 * hash to cardLink, then passes the result to handleTransactionState.
 */
package app.ui.controller

class CardLinkJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    // Any event other than InterfaceSource, or a null cvv, month, year or card holder, throws
    // before the repository is called.
    val validModel = viewModel.repository.cardLink(
      transactionId = viewModel.transactionId,
      transactionHash = viewModel.transactionHash,
      cardNumber = (source as InterfaceSource).cardNumber,
      cvv = source.cvv!!,
      month = source.month!!,
      year = source.year!!,
      cardHolder = source.cardHolder!!,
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
