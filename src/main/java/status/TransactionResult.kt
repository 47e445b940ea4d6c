package status

/**
 * What the result screen shows: the loading spinner, the transaction (Success) or the error.
 */
interface TransactionResult

object TransactionLoading : TransactionResult
