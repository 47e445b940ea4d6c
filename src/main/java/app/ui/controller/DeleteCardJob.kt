package app.ui.controller

import kotlinx.coroutines.CancellationException

class DeleteCardJob(private val viewModel: PaymentViewModel, private val source: PaymentEvent) {
  suspend fun run() {
    // Any Exception from deleteCard but a cancellation is swallowed, and no transaction state is
    // handled afterwards.
    try {
      viewModel.repository.deleteCard(
        transactionId = viewModel.transactionId,
        transactionHash = viewModel.transactionHash,
        projectId = (source as DeleteCardSource).projectId,
        requestId = source.cardId,
      )
    } catch (e: Exception) {
      if (e is CancellationException) throw e
      // Failures while deleting a card are ignored.
    }
  }
}
