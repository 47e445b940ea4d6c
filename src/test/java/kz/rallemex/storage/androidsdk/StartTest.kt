/*
 * Checks what the first launch shows: the form for an unpaid transaction, the error result for an
 * unknown one, the language chosen from the launch code, and switching the language on the form.
 * Cancel and Back on an error both return CANCELED.
 */
package kz.rallemex.storage.androidsdk

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class StartTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    @Test
    fun unpaidTransactionShowsTheFormAndCancelReturnsCanceled() {
        sdk.launch(1001)
        sdk.waitForText("Pay 1010")
        sdk.compose.onNodeWithText("Demo Store").assertExists()
        sdk.compose.onNodeWithText("Card number").assertExists()
        sdk.click("Cancel")
        assertEquals(SdkRule.CANCELED, sdk.result().first)
    }

    @Test
    fun unknownTransactionEndsOnTheResultScreenWithTheError() {
        // No transaction 4242 exists in the seed, so loading fails and the result screen opens.
        sdk.launch(4242)
        sdk.waitForText("Payment failed")
        sdk.click("Back")
        assertEquals(SdkRule.CANCELED, sdk.result().first)
    }

    @Test
    fun kzSelectsKazakhAndAnUnknownCodeRussian() {
        sdk.launch(1001, locale = "KZ")
        sdk.waitForText("Төлеу 1010")
        // Closed before relaunching, because launch() replaces the scenario without closing it.
        sdk.scenario!!.close()
        sdk.launch(1001, locale = "de")
        sdk.waitForText("Оплатить 1010")
    }

    @Test
    fun languageSwitchOnTheFormChangesEveryLabel() {
        sdk.launch(1001, locale = "en")
        sdk.waitForText("Pay 1010")
        // The button shows the current code; tapping it opens the choices, among them KK.
        sdk.click("EN")
        sdk.click("KK")
        // Every label changes, including the fee, which is shown with KZT rather than ₸.
        for (text in listOf("Карта нөмірі", "Карта иесінің аты", "Картаны сақтау", "Төлеу 1010.0₸", "Болдырмау", "Комиссия 10.0KZT", "Қауіпсіз төлем")) {
            sdk.compose.onNodeWithText(text).assertExists()
        }
        assertEquals(0, sdk.count("Card number"))
    }
}
