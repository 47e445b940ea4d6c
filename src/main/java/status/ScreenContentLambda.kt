@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package status

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import com.smarttoolfactory.screenshot.ScreenshotState

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

// Restarts ScreenContent with the arguments of the previous composition
internal class ScreenContentLambda(
    private val fragment: TransactionFragment,
    private val descriptionModel: TarlanTransactionDescriptionModel,
    private val screenshotState: ScreenshotState,
    private val onBack: () -> Unit,
    private val onRetry: () -> Unit,
    private val changed: Int,
    private val defaults: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // Bit 1 added to the captured flags forces the restarted ScreenContent to run instead of
        // skipping. The incoming p2 is ignored; only the flags from the earlier call are reused.
        fragment.ScreenContent(
            descriptionModel,
            screenshotState,
            onBack,
            onRetry,
            p1,
            updateChangedFlags(changed or 1),
            defaults
        )
    }
}
