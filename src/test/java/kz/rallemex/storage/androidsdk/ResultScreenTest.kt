/*
 * Launches transactions whose seeded state is already final, so the result screen opens without a
 * payment. The tests check what the receipt shows, how dates are rendered, the texts for failed
 * and linked cards, saving the receipt as a PDF, and the self-closing redirect. Each test finishes
 * by checking the code and transaction id the activity returns, except where the screen itself is
 * the subject.
 */
package kz.rallemex.storage.androidsdk

import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import android.app.Application
import android.net.Uri
import java.io.File
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ResultScreenTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    @Test
    fun paidTransactionShowsTheReceiptAndBackReturnsItsId() {
        sdk.launch(1010)
        sdk.waitForText("Order number")
        // The API gives the time in UTC, and the screen shows it in the device zone with this
        // pattern, so the expected text is computed the same way to pass in any zone.
        val localTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            .format(Instant.parse("2026-01-15T10:00:00Z").atZone(ZoneId.systemDefault()))
        for (text in listOf("Demo Store", "1010.0₸", "1000.0₸", "Fee", "10.0₸", "Date", localTime, "Bank", "Demo Bank")) {
            sdk.compose.onNodeWithText(text).assertExists()
        }
        // Transaction 1010 offers no receipt to save.
        assertEquals(0, sdk.count("Save receipt"))
        sdk.click("Back")
        assertEquals(SdkRule.OK to 1010L, sdk.result())
    }

    @Test
    fun dateThatDoesNotMatchThePatternIsShownAsItIs() {
        sdk.launch(1015)
        sdk.waitForText("Order number")
        // A date that does not fit the pattern is shown exactly as received.
        sdk.compose.onNodeWithText("2026-01-15T14:00:00Z").assertExists()
    }

    @Test
    fun failedTransactionShowsTheFailTextsAndBackCancels() {
        sdk.launch(1011)
        sdk.waitForText("Payment failed")
        sdk.compose.onNodeWithText("The payment could not be completed", substring = true).assertExists()
        assertEquals(0, sdk.count("Order number"))
        sdk.click("Back")
        assertEquals(SdkRule.CANCELED, sdk.result().first)
    }

    @Test
    fun linkedCardShowsTheLinkTextsAndBackReturnsItsId() {
        sdk.launch(1013)
        sdk.waitForText("Card linked successfully")
        sdk.compose.onNodeWithText("Your card has been linked", substring = true).assertExists()
        sdk.click("Back")
        assertEquals(SdkRule.OK to 1013L, sdk.result())
    }

    @Test
    fun saveBillWritesThePdfAndOpensTheShareChooser() {
        sdk.launch(1014)
        sdk.waitForText("Save receipt")
        sdk.click("Save receipt")
        val application = ApplicationProvider.getApplicationContext<Application>()
        // The receipt is written to filesDir under the transaction id, and the file must start
        // with the PDF header.
        assertTrue(File(application.filesDir, "1014.pdf").readText().startsWith("%PDF"))
        // Robolectric's shadow records the intent the app started, which here is the share
        // chooser.
        val chooser = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", share.type)
        @Suppress("DEPRECATION")
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The PDF is shared through a content URI from the app's provider authority.
        assertEquals("kz.rallemex.storage.androidsdk.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("/1014.pdf"))
    }

    @Test
    fun redirectFinishesByItselfAfterTheCountdown() {
        sdk.launch(1012)
        sdk.waitForText("Order number")
        var finishing = false
        // waitUntil advances both clocks by 100 ms per poll, which lets the countdown elapse until
        // the activity starts finishing.
        sdk.waitUntil {
            sdk.scenario!!.onActivity { finishing = it.isFinishing }
            finishing
        }
        assertEquals(SdkRule.OK to 1012L, sdk.result())
    }
}
