/*
 * Outcome that opens the transaction screen for this hash and id.
 */
package app.ui.controller

data class ShowErrorState(
    val transactionHash: String,
    val transactionId: Long,
) : PaymentOutcome {
    override fun toString(): String =
        "ShowError(transactionHash=$transactionHash, transactionId=$transactionId)"
}
