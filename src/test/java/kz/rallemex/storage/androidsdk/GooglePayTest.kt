/*
 * Checks the Google Pay tab on the payment form through PaymentsClient, whose readiness and
 * returned payment data are static fields a test sets before launching. The tab must stay hidden
 * while the wallet is not ready, and a payment that returns a gateway token must end in a
 * successful transaction on the payment API. Because those fields are static, they outlive a test
 * and are put back after each one.
 */
package kz.rallemex.storage.androidsdk

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.wallet.PaymentsClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class GooglePayTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    @After
    fun resetWallet() {
        // Without this reset, readiness and payment data set by one test would leak into the next
        // test in the same JVM.
        PaymentsClient.readyToPay = false
        PaymentsClient.paymentDataJson = null
    }

    @Test
    fun noTabWhileTheWalletIsNotReady() {
        sdk.launch(1009)
        // Waiting for the pay button first means the form has loaded before the tab's absence is
        // counted.
        sdk.waitForText("Pay 1010")
        assertEquals(0, sdk.count("Google Pay"))
    }

    @Test
    fun walletPaymentGoesThroughTheApi() {
        PaymentsClient.readyToPay = true
        // The token sits under paymentMethodData.tokenizationData, which is where the form reads
        // it.
        PaymentsClient.paymentDataJson =
            """{"paymentMethodData":{"type":"CARD","tokenizationData":{"type":"PAYMENT_GATEWAY","token":"wallet-token"}}}"""
        sdk.launch(1009)
        sdk.waitForText("Google Pay")
        sdk.click("Google Pay") // the tab
        // Once the tab is open, two nodes carry the text; index 1 is the pay button below the tab.
        sdk.compose.onAllNodesWithText("Google Pay")[1].performClick() // its button
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1009))
    }
}
