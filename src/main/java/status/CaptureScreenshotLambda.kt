/*
 * Marks capture as in progress, takes a screenshot and, when a bitmap exists, saves it as a PDF
 * named after the transaction id.
 */
package status

import android.content.Context
import androidx.compose.runtime.MutableState
import app.support.saveBitmapAsPdf
import com.smarttoolfactory.screenshot.ScreenshotState

class CaptureScreenshotLambda(
    private val screenshotState: ScreenshotState,
    private val capturingState: MutableState<Boolean>, private val context: Context, private val transactionState: Success
) : () -> Unit {
    override fun invoke() {
        capturingState.value = true
        screenshotState.capture()
        // When there is no bitmap, nothing is saved, and capturingState stays true because this
        // lambda never resets it.
        screenshotState.bitmap?.let {
            saveBitmapAsPdf(
                context,
                it,
                "${transactionState.transactionDescriptionModel.transactionId}.pdf"
            )
        }
    }
}
