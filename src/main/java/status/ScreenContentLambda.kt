/*
 * Keeps the fragment, model, screenshot state and both callbacks, and hands them unchanged to the
 * fragment's ScreenContent when invoked.
 */
package status

import androidx.compose.runtime.Composable

import com.smarttoolfactory.screenshot.ScreenshotState

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

// ScreenContent with its arguments, as one composable value
internal class ScreenContentLambda(
    private val fragment: TransactionFragment,
    private val descriptionModel: TarlanTransactionDescriptionModel,
    private val screenshotState: ScreenshotState,
    private val onBack: () -> Unit,
    private val onSave: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so swapping onBack and onSave here would swap the
        // callbacks ScreenContent receives.
        fragment.ScreenContent(
            descriptionModel,
            screenshotState,
            onBack,
            onSave
        )
    }
}
