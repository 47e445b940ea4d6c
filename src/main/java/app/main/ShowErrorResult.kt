package app.main

/**
 * Result that opens the transaction screen for this id.
 */
internal data class ShowErrorResult(
    val transactionId: Long,
    val hash: String
) : StatusInfo {
    /**
     * The navigator reads the id and hash back through these.
     */
    override fun transactionId(): Long = transactionId
    override fun hash(): String = hash

    override fun toString(): String = "ShowError(transactionId=$transactionId, hash=$hash)"
}
