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
}
