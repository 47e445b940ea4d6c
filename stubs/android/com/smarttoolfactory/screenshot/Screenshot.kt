// Stand-in for com.smarttoolfactory.screenshot (Compose-Screenshot), which no registry serves here:
// only the members the SDK calls. ScreenshotBox marks the composable to capture; capture() really
// draws that part of the view into a Bitmap.
package com.smarttoolfactory.screenshot

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView

/**
 * The outcome of the last capture.
 */
sealed class ImageResult {
    object Initial : ImageResult()
    data class Success(val data: Bitmap) : ImageResult()
    data class Error(val exception: Exception) : ImageResult()
}

/**
 * Captures what its ScreenshotBox shows.
 */
class ScreenshotState {
    internal var view: View? = null
    internal var bounds = Rect.Zero
    private val result = mutableStateOf<ImageResult>(ImageResult.Initial)

    val imageState: State<ImageResult> get() = result

    val bitmap: Bitmap? get() = (result.value as? ImageResult.Success)?.data

    fun capture() {
        result.value = try {
            val target = checkNotNull(view) { "nothing to capture" }
            val bitmap = Bitmap.createBitmap(bounds.width.toInt(), bounds.height.toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.translate(-bounds.left, -bounds.top)
            target.draw(canvas)
            ImageResult.Success(bitmap)
        } catch (e: Exception) {
            ImageResult.Error(e)
        }
    }
}

/**
 * Shows content and records where it lies in its view, for screenshotState.capture().
 */
@Composable
fun ScreenshotBox(screenshotState: ScreenshotState, content: @Composable () -> Unit) {
    val view = LocalView.current
    Box(modifier = Modifier.onGloballyPositioned {
        screenshotState.view = view
        screenshotState.bounds = it.boundsInRoot()
    }) {
        content()
    }
}
