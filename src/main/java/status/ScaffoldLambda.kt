package status

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda

import app.theme.KitColorsLocal

internal class ScaffoldLambda(
    private val fragment: TransactionFragment
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // composableLambda keeps ScreenLambda under a fixed key, so recomposition reuses the same
        // group.
        KitColorsLocal.Theme(false, null, composableLambda(p1, -1865302424, true, ScreenLambda(fragment)), p1, 384, 3)
    }
}
