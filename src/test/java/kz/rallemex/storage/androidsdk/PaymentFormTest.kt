/*
 * Drives the card form end to end against the payment API seeded from stubs/server/seed.json.
 * Transaction 1001 is a pay-in of 1010, 1002 a pay-in of 2525 that asks for an e-mail, 1003 a
 * payout of 500, and 1004 a card link. Each test launches TarlanActivity, fills or omits fields,
 * taps the action button, and then checks both the screen and the status the API recorded. Back on
 * the result screen ends the activity: OK with the transaction id after success or a link,
 * CANCELED after a failure.
 */
package kz.rallemex.storage.androidsdk

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PaymentFormTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    @Test
    fun payInWithNewCardEndsPaidAndBackReturnsTheTransactionId() {
        sdk.launch(1001)
        sdk.waitForText("Pay 1010")
        sdk.fillCard("4111111111111111")
        sdk.click("Pay 1010")
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1001))
        sdk.compose.onNodeWithText("Demo Bank").assertExists()
        sdk.click("Back")
        // The result carries the id as a long extra, read back by SdkRule.result.
        assertEquals(SdkRule.OK to 1001L, sdk.result())
    }

    @Test
    fun emptyOrWrongFieldsShowTheirMessagesAndSendNothing() {
        sdk.launch(1002)
        sdk.waitForText("Pay 2525")
        sdk.click("Pay 2525")
        // Submitting a blank form shows one prompt per required field, including the e-mail this
        // transaction requires.
        for (message in listOf("Enter the card number", "Enter the expiry date", "Enter the CVV", "Enter the cardholder name", "Enter your e-mail")) {
            sdk.compose.onNodeWithText(message).assertExists()
        }
        // Each field is wrong in exactly one way, so each should show its own message.
        sdk.fillCard("4111111111111112", month = "13", cvv = "12", holder = "Иван")
        sdk.type("* E-mail", "abc")
        sdk.type("Phone number", "123")
        sdk.click("Pay 2525")
        for (message in listOf("Invalid card number", "Invalid expiry date", "CVV must be 3 digits", "Use Latin letters only", "Invalid e-mail", "Enter 10 digits")) {
            // single() fails on zero matches and on duplicates, so each message must appear
            // exactly once.
            sdk.compose.onAllNodesWithText(message, substring = true).fetchSemanticsNodes().single()
        }
        // The status is still New, so no request reached the API.
        assertEquals("New", sdk.api.status(1002))
    }

    @Test
    fun declinedCardEndsOnTheResultScreenAsFailed() {
        sdk.launch(1001)
        sdk.waitForText("Pay 1010")
        // This number passes the Luhn check (4 doubled to 8, plus the final 2, makes 10), so the
        // form sends it and the decline comes from the API.
        sdk.fillCard("4000000000000002")
        sdk.click("Pay 1010")
        sdk.waitForText("Payment failed")
        assertEquals("Fail", sdk.api.status(1001))
        sdk.click("Back")
        assertEquals(SdkRule.CANCELED, sdk.result().first)
    }

    @Test
    fun payoutAsksForTheCardNumberOnly() {
        sdk.launch(1003)
        sdk.waitForText("Pay out 500")
        // The payout form has no CVV field.
        assertEquals(0, sdk.compose.onAllNodesWithText("CVV").fetchSemanticsNodes().size)
        sdk.type("Card number", "5555555555554444")
        sdk.click("Pay out 500")
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1003))
    }

    @Test
    fun cardLinkEndsLinked() {
        sdk.launch(1004)
        sdk.waitForText("Link card")
        sdk.fillCard("4111111111111111")
        sdk.click("Link card")
        sdk.waitForText("Card linked successfully")
        sdk.click("Back")
        assertEquals(SdkRule.OK to 1004L, sdk.result())
    }
}
