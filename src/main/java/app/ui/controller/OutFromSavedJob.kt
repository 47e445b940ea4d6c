/*
 * Pays out to a saved card: the event is cast to SavedCardEvent, and its encryptedId is sent as
 * the card token, with email and phone, to outFromSaved; the result goes to
 * handleTransactionState.
 */
package app.ui.controller

class OutFromSavedJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    val validModel = viewModel.repository.outFromSaved(
      transactionId = viewModel.transactionId,
      transactionHash = viewModel.transactionHash,
      cardToken = (source as SavedCardEvent).encryptedId,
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
