package app.ui.controller

class InFromSavedJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    // Pays an In transaction with a saved card, sent by its encryptedId as cardToken; source must
    // be a SavedCardEvent.
    val validModel = viewModel.repository.inFromSaved(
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
