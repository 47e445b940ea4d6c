/*
 * Outcome for the 3DS v2 fingerprint step. methodData and action go to that screen, and the hash
 * and id go to the screen after it.
 */
package app.ui.controller

data class ShowFingerprintState(
    val methodData: String,
    val action: String,
    val transactionHash: String,
    val transactionId: Long
) : PaymentOutcome {
    override fun toString(): String =
        "ShowFingerprint(methodData=$methodData, action=$action, transactionHash=$transactionHash, " +
            "transactionId=$transactionId)"
}
