/*
 * A JUnit rule that every UI test wraps around its Compose rule. before() starts a seeded server
 * and publishes its URL in a system property; launch() then opens TarlanActivity for a result and
 * keeps the scenario. The helpers find nodes by text, type and tap, and wait with timeouts,
 * advancing both the Robolectric main looper and the Compose clock. after() closes the last
 * scenario, if any, and stops the server.
 */
package kz.rallemex.storage.androidsdk

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kz.rallemex.storage.androidsdk.sdk.TarlanActivity
import kz.rallemex.storage.androidsdk.stub.PaymentApiStub
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * Starts the payment API stand-in on a free port with the seed file, points the SDK at it, and
 * launches TarlanActivity as a merchant app does.
 */
class SdkRule : ExternalResource() {
    /**
     * An empty Compose rule, because ActivityScenario starts the activity rather than the rule.
     */
    val compose: ComposeTestRule = createEmptyComposeRule()
    /**
     * Set in before(), so it can be read only once the rule is running.
     */
    lateinit var api: PaymentApiStub
    /**
     * Stays null until launch(); a later launch replaces it without closing the earlier scenario.
     */
    var scenario: ActivityScenario<TarlanActivity>? = null

    override fun before() {
        api = PaymentApiStub.fromFile("stubs/server/seed.json").start()
        // Set before any test body runs, so every activity launched in the test reads this URL.
        System.setProperty("tarlan.apiUrl", api.baseUrl)
    }

    override fun after() {
        scenario?.close()
        api.stop()
    }

    /**
     * The hash "h" followed by the id matches the seed. launchActivityForResult lets result() read
     * the code and data.
     */
    fun launch(transactionId: Long, locale: String = "en"): ActivityScenario<TarlanActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), TarlanActivity::class.java)
            .putExtra("launcher", TarlanInput("h$transactionId", transactionId, locale, false))
        return ActivityScenario.launchActivityForResult<TarlanActivity>(intent).also { scenario = it }
    }

    /**
     * Substring match, returning once at least one node shows the text; compose.waitUntil throws
     * after the timeout.
     */
    fun waitForText(text: String, timeoutMillis: Long = 10_000) =
        compose.waitUntil(timeoutMillis) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    fun click(text: String) {
        // onNodeWithText demands exactly one match, so a text that is ambiguous on screen fails
        // here.
        val node = compose.onNodeWithText(text, substring = true)
        runCatching { node.performScrollTo() } // the error screen doesn't scroll
        node.performClick()
        compose.waitForIdle()
    }

    /**
     * An exact text match, unlike waitForText and click, which match substrings.
     */
    fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    fun type(label: String, text: String) {
        compose.onNodeWithText(label).performScrollTo().performTextInput(text)
    }

    /** Also lets the clocks run, for delays in coroutines of the main thread and of compositions. */
    fun fillCard(number: String, month: String = "12", year: String = "30", cvv: String = "123", holder: String = "JOHN DOE") {
        // The defaults are all valid, so a test overrides only the field it means to break.
        type("Card number", number)
        type("MM", month)
        type("YY", year)
        type("CVV", cvv)
        type("Cardholder name", holder)
    }

    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeoutMillis) {
        // Each poll runs 100 ms of main-looper work and 100 ms of Compose time before checking, so
        // delayed work can make progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.mainClock.advanceTimeBy(100)
        condition()
    }

    fun result(): Pair<Int, Long?> {
        // Idling first lets the finish and setResult calls run before the result is read.
        compose.waitForIdle()
        shadowOf(Looper.getMainLooper()).idle()
        val result = scenario!!.result
        // A missing extra reads as -1 and becomes null, as does any negative id.
        return result.resultCode to result.resultData?.getLongExtra("transactionId", -1)?.takeIf { it >= 0 }
    }

    companion object {
        const val OK = Activity.RESULT_OK
        const val CANCELED = Activity.RESULT_CANCELED
    }
}
