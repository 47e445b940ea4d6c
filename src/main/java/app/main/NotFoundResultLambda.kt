/*
 * Yields a ShowErrorResult carrying the view model's current transactionId and hash whenever it is
 * called.
 */
package app.main

internal class NotFoundResultLambda(
    private val viewModel: TransactionViewModel,
) : () -> ShowErrorResult {

    override fun invoke(): ShowErrorResult =
        ShowErrorResult(
            transactionId = viewModel.transactionId,
            hash = viewModel.hash,
        )
}
