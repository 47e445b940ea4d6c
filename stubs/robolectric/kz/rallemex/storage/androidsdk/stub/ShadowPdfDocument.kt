package kz.rallemex.storage.androidsdk.stub

import android.graphics.pdf.PdfDocument
import java.io.OutputStream
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric, the host here, has no native PDF writer: this shadow stands in for it and writes
 * the PDF header and trailer, so that the SDK's own saveBitmapAsPdf runs through. Registered for
 * every Robolectric run (tests and the start command) in robolectric.properties.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    @Implementation
    protected fun nativeCreateDocument(): Long = 1

    @Implementation
    protected fun nativeClose(document: Long) {}

    @Implementation
    protected fun nativeFinishPage(document: Long) {}

    @Implementation
    protected fun nativeWriteTo(document: Long, out: OutputStream, chunk: ByteArray) {
        out.write("%PDF-1.4\n%%EOF\n".toByteArray())
    }

    companion object {
        @JvmStatic
        @Implementation
        protected fun nativeStartPage(document: Long, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int): Long = 1
    }
}
