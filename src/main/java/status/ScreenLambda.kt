package status

import androidx.compose.runtime.Composable

internal class ScreenLambda(
    private val fragment: TransactionFragment
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        fragment.ScreenLayout()
    }
}
