/*
 * Makes the fragment's ScreenLayout callable as a composable object.
 */
package status

import androidx.compose.runtime.Composable

internal class ScreenLambda(
    private val fragment: TransactionFragment
) {
    @Composable
    operator fun invoke() {
        fragment.ScreenLayout()
    }
}
