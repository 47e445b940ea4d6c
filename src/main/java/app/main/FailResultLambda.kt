/*
 * Supplies a ShowErrorResult with the view model's transactionId and hash, read afresh on every
 * call.
 */
package app.main

internal class FailResultLambda(
    private val viewModel: TransactionViewModel,
) : () -> ShowErrorResult {

    override fun invoke(): ShowErrorResult =
        ShowErrorResult(
            transactionId = viewModel.transactionId,
            hash = viewModel.hash,
        )
}
