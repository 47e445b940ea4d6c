/*
 * Builds a ShowErrorResult from the view model's transactionId and hash, read each time it is
 * invoked.
 */
package app.main

internal class ErrorResultLambda(
    private val viewModel: TransactionViewModel,
) : () -> ShowErrorResult {

    override fun invoke(): ShowErrorResult =
        ShowErrorResult(
            transactionId = viewModel.transactionId,
            hash = viewModel.hash,
        )
}
