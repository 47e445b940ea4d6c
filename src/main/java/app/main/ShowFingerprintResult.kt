/*
 * Carries a transaction's id, method data, action and hash to the navigator, which opens the
 * version-2 3DS screen with the method data and action and keeps the id and hash for the follow-up
 * transaction screen.
 */
package app.main

/**
 * The view model fills action from the state model's methodUrl, not from a field named action.
 */
internal data class ShowFingerprintResult(
    val transactionId: Long,
    val methodData: String,
    val action: String,
    val hash: String
) : StatusInfo {
    override fun transactionId(): Long = transactionId
    override fun hash(): String = hash

    override fun toString(): String =
        "ShowFingerprint(methodData=$methodData, action=$action, transactionId=$transactionId, hash=$hash)"

    // Combined in the order methodData, action, transactionId, hash
    override fun hashCode(): Int {
        var result = methodData.hashCode()
        result = result * 31 + action.hashCode()
        result = result * 31 + transactionId.hashCode()
        result = result * 31 + hash.hashCode()
        return result
    }
}
