/*
 * Wraps the fragment's screen layout, built through ScreenLambda, in the KitColorsLocal theme.
 */
package status

import androidx.compose.runtime.Composable

import app.ui.theme.KitColorsLocal

internal class ScaffoldLambda(
    private val fragment: TransactionFragment
) {
    @Composable
    operator fun invoke() {
        KitColorsLocal.Theme(false, null) { ScreenLambda(fragment)() }
    }
}
