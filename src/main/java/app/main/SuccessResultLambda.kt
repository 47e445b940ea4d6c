/*
 * Produces a ShowSuccessResult with the view model's transactionId and hash, read when invoked,
 * not at construction.
 */
package app.main

internal class SuccessResultLambda(
    private val viewModel: TransactionViewModel,
) : () -> ShowSuccessResult {

    override fun invoke(): ShowSuccessResult =
        ShowSuccessResult(
            transactionId = viewModel.transactionId,
            hash = viewModel.hash,
        )
}
