/*
 * After a screenshot result arrives, shares the PDF named after the transaction id from the app's
 * files directory through a FileProvider URI and a system chooser.
 */
package status

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import com.smarttoolfactory.screenshot.ImageResult
import java.io.File

class ShareReceiptCoroutine(
    private val imageResult: ImageResult, private val context: Context,
    private val transactionState: Success, private val sharingState: MutableState<Boolean>
) {
    fun invoke() {
        // Success and Error follow the same path, so sharing starts even after a failed capture,
        // and any other result leaves sharingState untouched.
        when (imageResult) {
            is ImageResult.Success, is ImageResult.Error -> {
                sharingState.value = false

                val file: File =
                    File(context.filesDir, "${transactionState.transactionDescriptionModel.transactionId}.pdf")
                // The authority must match a FileProvider declared for this package and exposing
                // this path, or getUriForFile throws IllegalArgumentException.
                val uri: Uri = FileProvider.getUriForFile(
                    context,
                    context.packageName + ".provider",
                    file
                )

                val shareIntent: Intent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "application/pdf"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Assigning flags replaces any earlier ones, and the grant lets the receiving
                    // app read the URI.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                context.startActivity(Intent.createChooser(shareIntent, "Share PDF"))
            }

            else -> {

            }
        }
    }
}
