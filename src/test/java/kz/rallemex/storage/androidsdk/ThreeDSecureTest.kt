/*
 * Runs the two 3-D Secure paths: transaction 1007 with an ACS challenge and 1008 with a method
 * step. After paying, payAndOpen waits for a 3-D Secure fragment in the fragment container and
 * returns its WebView. Robolectric's WebView loads nothing, so each test reads the HTML handed to
 * it, sends the form's POST itself, and then calls onPageFinished on the WebView client. That call
 * is the signal the SDK acts on, and the transaction then ends as Success.
 */
package kz.rallemex.storage.androidsdk

import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSFragment
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSV2Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ThreeDSecureTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    private fun payAndOpen(transactionId: Long): WebView {
        sdk.launch(transactionId)
        sdk.waitForText("Pay 1010")
        sdk.fillCard("4111111111111111")
        sdk.click("Pay 1010")
        var screen: Fragment? = null
        sdk.waitUntil {
            sdk.scenario!!.onActivity { screen = it.supportFragmentManager.findFragmentById(R.id.fragment_container) }
            // Either fragment type is accepted; both tests need only the WebView.
            screen is Tarlan3DSFragment || screen is Tarlan3DSV2Fragment
        }
        // The fragment's root view is the WebView itself.
        return screen!!.requireView() as WebView
    }

    /** What the page's form sends, read from the HTML the WebView was given. */
    private fun field(html: String, name: String) = Regex("name=\"$name\" value=\"([^\"]*)\"").find(html)!!.groupValues[1]

    /**
     * Values are URL-encoded but names are not; any answer other than 200 fails the test.
     */
    private fun postForm(url: String, fields: Map<String, String>) {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(fields.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }.toByteArray())
        }
        assertEquals(200, connection.responseCode)
        connection.disconnect()
    }

    @Test
    fun challengeAtTheAcsEndsPaidWhenTheBrowserReachesTermUrl() {
        val webView = payAndOpen(1007)
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        // The page's form posts to the ACS URL for this transaction.
        assertTrue(html.contains("action=\"${sdk.api.baseUrl}acs/1007\""))
        val termUrl = field(html, "TermUrl")
        assertEquals("${sdk.api.baseUrl}acs/1007/term", termUrl)
        assertEquals("1007", field(html, "MD"))
        assertEquals("InProgress", sdk.api.status(1007))
        // The ACS page's form posts PaRes to termUrl; the WebView then reports that page.
        val acsPage = URL(sdk.api.baseUrl + "acs/1007").readText()
        postForm(termUrl, mapOf("PaRes" to field(acsPage, "PaRes"), "MD" to "1007"))
        // Only after this call does the SDK learn that the browser reached termUrl.
        shadowOf(webView).webViewClient.onPageFinished(webView, termUrl)
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1007))
    }

    @Test
    fun methodStepEndsPaidWhenTheMethodPageHasLoaded() {
        val webView = payAndOpen(1008)
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        val methodUrl = "${sdk.api.baseUrl}acs/1008/method"
        assertTrue(html.contains("action=\"$methodUrl\""))
        // The method form's threeDSMethodData is read from the page and posted unchanged.
        postForm(methodUrl, mapOf("threeDSMethodData" to field(html, "threeDSMethodData")))
        shadowOf(webView).webViewClient.onPageFinished(webView, methodUrl)
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1008))
    }
}
