/*
 * Failed transaction result holding its id and hash; toString labels it Error.
 */
package status

data class TransactionError(
    val transactionId : Long,
    val hash : String
): TransactionResult {
    override fun toString(): String = "Error(transactionId=$transactionId, hash=$hash)"
}
