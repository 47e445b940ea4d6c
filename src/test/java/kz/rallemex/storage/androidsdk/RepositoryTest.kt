/*
 * Calls TarlanRepository directly, with no UI, against a PaymentApiStub seeded from
 * stubs/server/seed.json. JUnit creates a new instance for every test method, so each test gets a
 * fresh server and fresh seed data through the field initialisers, and @After stops that server.
 * The tests cover reading a transaction, paying in, declines, the 3-D Secure answer and deleting a
 * saved card. Suspend calls run inside runBlocking.
 */
package kz.rallemex.storage.androidsdk

import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kz.rallemex.storage.androidsdk.noui.TarlanRepository
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.TransactionType
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import kz.rallemex.storage.androidsdk.stub.PaymentApiStub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class RepositoryTest {
    /**
     * A field initialiser, so the server is started again for each test instance.
     */
    private val api = PaymentApiStub.fromFile("stubs/server/seed.json").start()
    private val repository = TarlanRepository(api.baseUrl)

    @After
    fun stop() = api.stop()

    /**
     * The hash is "h" followed by the id, as in the seed; CVV, month and holder are fixed and
     * valid, so only the card, year and save flag vary.
     */
    private fun payIn(transactionId: Long, cardNumber: String, year: String = "30", saveCard: Boolean = false) = runBlocking {
        repository.inRq(transactionId, "h$transactionId", cardNumber, "123", "12", year, "JOHN DOE", null, null, saveCard)
    }

    @Test
    fun descriptionCarriesTheSeededTransaction() = runBlocking {
        val description = repository.getTransactionDescription(1005, "h1005")
        assertEquals(TransactionType.In, description.type)
        assertEquals(TarlanTransactionStatusModel.New, description.status)
        // Delta 0.0 demands the exact amount.
        assertEquals(1010.0, description.totalAmount, 0.0)
        assertEquals(7L, description.projectId)
        assertNull(description.dateTime)
        // Saved cards come back in seed order, with masked numbers.
        assertEquals(listOf(SavedCard("tok-1", "4400 43** **** 1111"), SavedCard("tok-2", "5169 49** **** 2222")), description.cards)
    }

    /**
     * A hash that belongs to another transaction is not found, and the call throws IOException.
     */
    @Test(expected = IOException::class)
    fun wrongHashIsNotFound(): Unit = runBlocking {
        repository.getTransactionDescription(1001, "h1002")
    }

    @Test
    fun paidInKeepsItsStatusAndSavesTheCard() = runBlocking {
        // With saveCard set, the paid card is stored as its first six and last four digits.
        assertEquals(TarlanTransactionStateModel.Success(1001, "h1001"), payIn(1001, "4111111111111111", saveCard = true))
        val description = repository.getTransactionDescription(1001, "h1001")
        assertEquals(TarlanTransactionStatusModel.Success, description.status)
        assertEquals(listOf("4111 11** **** 1111"), description.cards.map { it.maskedPan })
        // Resuming a paid transaction gives the same Success state.
        assertEquals(TarlanTransactionStateModel.Success(1001, "h1001"), repository.resumeTransaction(1001, "h1001"))
    }

    @Test
    fun luhnFailingOrExpiredCardIsDeclined() = runBlocking {
        // The server declines a Luhn-failing number and marks the transaction Fail.
        assertTrue(payIn(1001, "4111111111111112") is TarlanTransactionStateModel.Error)
        assertEquals("Fail", api.status(1001))
        // Year 20 is in the past, so the card counts as expired.
        assertTrue(payIn(1005, "4111111111111111", year = "20") is TarlanTransactionStateModel.Error)
        assertEquals("Fail", api.status(1005))
    }

    @Test
    fun threeDSecureTransactionAnswersWaiting3DS() {
        // The test fails with a ClassCastException if the state is anything other than Waiting3DS.
        val state = payIn(1007, "4111111111111111") as TarlanTransactionStateModel.Waiting3DS
        // Both URLs are built by appending to baseUrl, which therefore ends with a slash.
        assertEquals("${api.baseUrl}acs/1007", state.action)
        assertEquals("${api.baseUrl}acs/1007/term", state.termUrl)
        assertEquals(setOf("PaReq", "MD"), state.params.keys)
        // The transaction stays InProgress until the ACS step finishes.
        assertEquals("InProgress", api.status(1007))
    }

    @Test
    fun deletedCardIsGoneAndPayingWithItIsDeclined() = runBlocking {
        assertTrue(repository.deleteCard(1006, "h1006", 7, "tok-3"))
        assertEquals(listOf("tok-4"), api.cards(1006))
        // Paying out with the deleted token tok-3 is declined.
        val state = repository.outFromSaved(1006, "h1006", "tok-3", null, null)
        assertEquals(TarlanTransactionStateModel.Error("declined"), state)
    }
}
