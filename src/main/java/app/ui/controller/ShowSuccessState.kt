/*
 * Outcome that opens the transaction screen, just as the error outcome does.
 */
package app.ui.controller

data class ShowSuccessState(
    val transactionHash: String,
    val transactionId: Long,
) : PaymentOutcome {
    override fun toString(): String =
        "ShowSuccess(transactionHash=$transactionHash, transactionId=$transactionId)"
}
