/*
 * Writes a bitmap to the app's internal files directory as a single-page PDF sized to the bitmap.
 */
package app.support

import android.content.Context
import android.graphics.Bitmap
import android.graphics.pdf.PdfDocument
import java.io.FileOutputStream

fun saveBitmapAsPdf(context: Context, bitmap: Bitmap, fileName: String) {
    val pdfDocument = PdfDocument()
    val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
    val page = pdfDocument.startPage(pageInfo)
    val canvas = page.canvas
    canvas.drawBitmap(bitmap, 0f, 0f, null)
    // The page must be finished before the document is written.
    pdfDocument.finishPage(page)

    try {
        val fos = FileOutputStream("${context.filesDir}/$fileName")
        pdfDocument.writeTo(fos)
        fos.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }

    pdfDocument.close()
}
