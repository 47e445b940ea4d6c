/*
 * Wraps ResultScreen for the given fragment in an object whose invoke composes it.
 */
package status

import androidx.compose.runtime.Composable

class ResultScreenLambda(
    private val fragment: TransactionFragment
) {
    @Composable
    operator fun invoke() {
        ResultScreen(fragment)
    }
}
