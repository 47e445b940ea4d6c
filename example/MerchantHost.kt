package kz.rallemex.storage.androidsdk.example

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.rallemex.storage.androidsdk.TarlanInput
import kz.rallemex.storage.androidsdk.sdk.TarlanActivity
import kz.rallemex.storage.androidsdk.stub.PaymentApiStub
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The host's part, as a merchant app does it, with Robolectric as the host: starts the payment
 * API stand-in with the seed file, launches TarlanActivity with the "launcher" TarlanInput, prints
 * the texts the screen shows, optionally presses the button named by -Dpress, and prints the
 * activity result once it finishes.
 */
@RunWith(AndroidJUnit4::class)
class MerchantHost {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val api = PaymentApiStub.fromFile(System.getProperty("seed", "stubs/server/seed.json")).start()
        System.setProperty("tarlan.apiUrl", api.baseUrl)
        val transactionId = System.getProperty("transaction", "1001").toLong()
        val input = TarlanInput(System.getProperty("hash", "h$transactionId"), transactionId, System.getProperty("locale", "ru"), false)
        val intent = Intent(ApplicationProvider.getApplicationContext(), TarlanActivity::class.java).putExtra("launcher", input)
        val scenario = ActivityScenario.launchActivityForResult<TarlanActivity>(intent)
        lateinit var activity: TarlanActivity
        scenario.onActivity { activity = it }

        // The spinner has no text: wait for the form or the result screen.
        val texts = SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)
        compose.waitUntil(15_000) { compose.onAllNodes(texts).fetchSemanticsNodes().size > 1 }
        compose.onAllNodes(texts).fetchSemanticsNodes().forEach { node ->
            println("screen: " + node.config[SemanticsProperties.Text].joinToString(" "))
        }
        System.getProperty("press")?.let {
            val button = compose.onNodeWithText(it, substring = true)
            runCatching { button.performScrollTo() }
            button.performClick()
        }
        runCatching { compose.waitUntil(10_000) { activity.isFinishing } }
        if (activity.isFinishing) {
            val result = scenario.result
            println("result: code=${result.resultCode} transactionId=${result.resultData?.getLongExtra("transactionId", -1)}")
        } else {
            println("result: still showing")
        }
        api.stop()
    }
}
