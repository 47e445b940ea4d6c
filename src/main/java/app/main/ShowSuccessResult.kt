/*
 * Tells the navigator a transaction succeeded, carrying the id and hash that the transaction
 * screen receives.
 */
package app.main

internal data class ShowSuccessResult(
    val transactionId: Long,
    val hash: String
) : StatusInfo {
    override fun transactionId(): Long = transactionId
    override fun hash(): String = hash

    override fun toString(): String = "ShowSuccess(transactionId=$transactionId, hash=$hash)"
}
