package status

import androidx.compose.runtime.Composer

internal class ScreenLambda(
    private val fragment: TransactionFragment
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Passes 0 as changed flags; the caller's p2 is dropped.
        fragment.ScreenLayout(p1, 0)
    }
}
