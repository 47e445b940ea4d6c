package app.main

/**
 * Result that opens the transaction screen for this id.
 */
internal data class ShowErrorResult(
    val transactionId: Long,
    val hash: String
) : StatusInfo {
    /**
     * Returns the id, not a time. getMessage returns the hash.
     */
    override fun getTimestamp(): Long = transactionId
    override fun getMessage(): String = hash

    override fun toString(): String = "ShowError(transactionId=$transactionId, hash=$hash)"
}
