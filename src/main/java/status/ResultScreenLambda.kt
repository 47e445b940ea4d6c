package status

import androidx.compose.runtime.Composable

/**
 * Wraps ResultScreen for this fragment as a composable value.
 */
class ResultScreenLambda(
    private val fragment: TransactionFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ResultScreen(fragment)
    }
}
