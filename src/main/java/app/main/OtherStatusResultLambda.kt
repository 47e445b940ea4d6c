/*
 * Produces a ShowErrorResult from the view model's transactionId and hash, read at invocation
 * time.
 */
package app.main

internal class OtherStatusResultLambda(
    private val viewModel: TransactionViewModel,
) : () -> ShowErrorResult {

    override fun invoke(): ShowErrorResult =
        ShowErrorResult(
            transactionId = viewModel.transactionId,
            hash = viewModel.hash,
        )
}
