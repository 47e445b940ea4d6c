package kz.rallemex.storage.androidsdk.noui

/**
 * The payment API's answer to a payment request: done, a 3-D Secure step, or an error.
 */
sealed class TarlanTransactionStateModel {

    data class Success(
        val transactionId: Long,
        val transactionHash: String
    ) : TarlanTransactionStateModel()

    data class Waiting3DS(
        val transactionId: Long,
        val termUrl: String,
        val action: String,
        val params: Map<String, String>,
        val transactionHash: String
    ) : TarlanTransactionStateModel()

    data class FingerPrint(
        val transactionId: Long,
        val methodData: String,
        val methodUrl: String,
        val transactionHash: String
    ) : TarlanTransactionStateModel()

    data class Error(val message: String) : TarlanTransactionStateModel()
}
