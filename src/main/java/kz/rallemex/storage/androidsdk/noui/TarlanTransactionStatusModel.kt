package kz.rallemex.storage.androidsdk.noui

/**
 * Status of a transaction as the payment API reports it. New awaits payment and shows the form.
 */
enum class TarlanTransactionStatusModel {
    New,
    Success,
    Fail,
    Refund,
    InProgress,
    PartialSuccess,
    NotFound
}
