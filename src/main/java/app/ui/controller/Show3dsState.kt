/*
 * Carries what the 3DS v1 screen needs, plus the transaction id and hash for the transaction
 * screen that follows it.
 */
package app.ui.controller

data class Show3dsState(
    val params: Map<String, String>,
    val termUrl: String,
    val action: String,
    val transactionId: Long,
    val transactionHash: String,
    val isCardLink: Boolean
) : PaymentOutcome {
    override fun toString(): String =
        "Show3ds(params=$params, termUrl=$termUrl, action=$action, transactionId=$transactionId, " +
            "transactionHash=$transactionHash, isCardLink=$isCardLink)"
}
