package app.main

/**
 * Result that sends the user to the 3DS screen.
 */
internal data class Show3dsResult(
    val transactionId: Long,
    val termUrl: String,
    val action: String,
    val hash: String,
    val params: Map<String, String>
) : StatusInfo {
    /**
     * The navigator reads the id back through this.
     */
    override fun transactionId(): Long = transactionId
    override fun hash(): String = hash

    override fun toString(): String =
        "Show3ds(termUrl=$termUrl, action=$action, params=$params, transactionId=$transactionId, hash=$hash)"

    // Combined in the order termUrl, action, params, transactionId, hash
    override fun hashCode(): Int {
        // Int overflow in the multiplications wraps silently. The hash uses the same five fields
        // as the generated equals, so equal results hash equally.
        var result = termUrl.hashCode()
        result = result * 31 + action.hashCode()
        result = result * 31 + params.hashCode()
        result = result * 31 + transactionId.hashCode()
        result = result * 31 + hash.hashCode()
        return result
    }
}
