/*
 * Covers the saved-card sheet, opened by the icon described as "Card". For 1005 the seed holds two
 * cards ending 1111 and 2222; picking one fills the card field with its masked number and pays
 * with it, while deleting one removes it both from the sheet and from the server. pickAndPay
 * serves the pay-in and payout cases alike, taking the id, the masked number and the button label.
 */
package kz.rallemex.storage.androidsdk

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.hasClickAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class SavedCardsTest {
    private val sdk = SdkRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(sdk).around(sdk.compose)

    private fun openSheet() {
        sdk.compose.onNodeWithContentDescription("Card").performClick()
        sdk.waitForText("Pay with a new card")
    }

    private fun pickAndPay(transactionId: Long, maskedPan: String, button: String) {
        sdk.launch(transactionId)
        sdk.waitForText(button)
        openSheet()
        sdk.click(maskedPan)
        // After the pick, the masked number shows in the card field.
        sdk.compose.onNodeWithText(maskedPan).assertExists() // now in the card field
        sdk.click(button)
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(transactionId))
    }

    @Test
    fun pickedSavedCardPaysAnIn() = pickAndPay(1005, "5169 49** **** 2222", "Pay 1010")

    @Test
    fun pickedSavedCardPaysAnOut() = pickAndPay(1006, "5169 49** **** 4444", "Pay out 750")

    @Test
    fun deletedCardLeavesTheSheetAndTheServer() {
        sdk.launch(1005)
        sdk.waitForText("Pay 1010")
        openSheet()
        // Matches clickable nodes whose content description is an empty string, which the test
        // uses to find the delete and confirm icons.
        val unlabelledIcons = SemanticsMatcher.expectValue(SemanticsProperties.ContentDescription, listOf("")) and hasClickAction()
        sdk.compose.onAllNodes(unlabelledIcons)[0].performClick() // the first row's delete icon
        // After the first delete tap, the test waits until three such icons exist; index 1 is then
        // the confirm icon.
        sdk.waitUntil { sdk.compose.onAllNodes(unlabelledIcons).fetchSemanticsNodes().size == 3 }
        sdk.compose.onAllNodes(unlabelledIcons)[1].performClick() // its confirm icon
        // Deleting the first row removes tok-1 on the server and leaves tok-2.
        sdk.waitUntil { sdk.api.cards(1005) == listOf("tok-2") }
        // The UI updates after the server does, so both are waited for separately.
        sdk.waitUntil { sdk.count("4400 43** **** 1111") == 0 }
        sdk.compose.onNodeWithText("5169 49** **** 2222").assertExists()
    }

    @Test
    fun addCardEmptiesTheCardFieldForANewCard() {
        sdk.launch(1005)
        sdk.waitForText("Pay 1010")
        openSheet()
        sdk.click("Pay with a new card")
        // Choosing a new card clears the picked card's masked number from the field.
        assertEquals(0, sdk.count("4400 43** **** 1111"))
        sdk.fillCard("4111111111111111")
        sdk.click("Pay 1010")
        sdk.waitForText("Order number")
        assertEquals("Success", sdk.api.status(1005))
    }
}
