/*
 * Turns each payment operation into an HTTP call to the API. Public methods build a JSON body,
 * with the card and saved helpers filling the shared hash, card or token and contact fields. pay
 * posts that body to transactions/{id}/{action} and maps the reply to a state model through
 * toState, while the description read uses GET and toDescription instead. request does the
 * exchange itself.
 */
package kz.rallemex.storage.androidsdk.noui

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.TransactionType
import org.json.JSONObject

/**
 * Speaks JSON over HTTP to the payment API at baseUrl. Every call runs on the IO dispatcher; an
 * HTTP error status throws IOException.
 */
class TarlanRepository(private val baseUrl: String) {

    /**
     * The hash is URL-encoded because it goes into the query string, so for example a '+' in it is
     * sent as %2B and is not read back as a space.
     */
    suspend fun getTransactionDescription(transactionId: Long, hash: String): TarlanTransactionDescriptionModel =
        request("GET", "transactions/$transactionId?hash=${URLEncoder.encode(hash, "UTF-8")}", null).toDescription()

    /**
     * Resume sends only the hash as its body; its reply is mapped by toState like any payment.
     */
    suspend fun resumeTransaction(transactionId: Long, hash: String): TarlanTransactionStateModel =
        pay(transactionId, "resume", JSONObject().put("hash", hash))

    /**
     * Card entry for an In payment: the shared card fields plus cvv, expiry month and year, holder
     * and the saveCard flag.
     */
    suspend fun inRq(
        transactionId: Long, transactionHash: String, cardNumber: String, cvv: String, month: String, year: String,
        cardHolder: String, emailAddress: String?, phoneNumber: String?, saveCard: Boolean
    ): TarlanTransactionStateModel = pay(
        transactionId, "in", card(transactionHash, cardNumber, emailAddress, phoneNumber)
            .put("cvv", cvv).put("month", month).put("year", year).put("cardHolder", cardHolder).put("saveCard", saveCard)
    )

    /**
     * Out sends only the card number and contacts, with no cvv or expiry.
     */
    suspend fun outRq(
        transactionId: Long, transactionHash: String, cardNumber: String, emailAddress: String?, phoneNumber: String?
    ): TarlanTransactionStateModel = pay(transactionId, "out", card(transactionHash, cardNumber, emailAddress, phoneNumber))

    suspend fun cardLink(
        transactionId: Long, transactionHash: String, cardNumber: String, cvv: String, month: String, year: String,
        cardHolder: String, emailAddress: String?, phoneNumber: String?
    ): TarlanTransactionStateModel = pay(
        transactionId, "card-link", card(transactionHash, cardNumber, emailAddress, phoneNumber)
            .put("cvv", cvv).put("month", month).put("year", year).put("cardHolder", cardHolder)
    )

    /**
     * The saved-card flows send a card token instead of card data; in and out differ only by the
     * action path.
     */
    suspend fun inFromSaved(
        transactionId: Long, transactionHash: String, cardToken: String, emailAddress: String?, phoneNumber: String?
    ): TarlanTransactionStateModel = pay(transactionId, "in-saved", saved(transactionHash, cardToken, emailAddress, phoneNumber))

    suspend fun outFromSaved(
        transactionId: Long, transactionHash: String, cardToken: String, emailAddress: String?, phoneNumber: String?
    ): TarlanTransactionStateModel = pay(transactionId, "out-saved", saved(transactionHash, cardToken, emailAddress, phoneNumber))

    /**
     * JSONObject(Map) nests the map's entries as a JSON object under paymentData.
     */
    suspend fun googlePay(
        transactionId: Long, transactionHash: String, paymentData: Map<String, Any>
    ): TarlanTransactionStateModel =
        pay(transactionId, "google-pay", JSONObject().put("hash", transactionHash).put("paymentData", JSONObject(paymentData)))

    /**
     * Goes to request directly rather than pay, and answers with the reply's deleted flag; a reply
     * without it throws JSONException. requestId is sent under the cardToken key.
     */
    suspend fun deleteCard(transactionId: Long, transactionHash: String, projectId: Long, requestId: String): Boolean =
        request(
            "POST", "transactions/$transactionId/delete-card",
            JSONObject().put("hash", transactionHash).put("projectId", projectId).put("cardToken", requestId)
        ).getBoolean("deleted")

    /**
     * org.json's put with a null value removes the key, so a null email or phone is left out of
     * the body rather than sent as JSON null.
     */
    private fun card(hash: String, cardNumber: String, email: String?, phone: String?) =
        JSONObject().put("hash", hash).put("cardNumber", cardNumber).put("email", email).put("phone", phone)

    private fun saved(hash: String, cardToken: String, email: String?, phone: String?) =
        JSONObject().put("hash", hash).put("cardToken", cardToken).put("email", email).put("phone", phone)

    /**
     * For example, transactionId 42 with action "in" posts to transactions/42/in.
     */
    private suspend fun pay(transactionId: Long, action: String, body: JSONObject): TarlanTransactionStateModel =
        request("POST", "transactions/$transactionId/$action", body).toState()

    /**
     * Blocking HttpURLConnection work runs on the IO dispatcher, so callers may call from the main
     * thread.
     */
    private suspend fun request(method: String, path: String, body: JSONObject?): JSONObject = withContext(Dispatchers.IO) {
        // baseUrl and path are joined by plain concatenation, so baseUrl has to end with '/' for a
        // path like transactions/42 to resolve.
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.setRequestProperty("Accept", "application/json")
            // GET calls pass a null body, so they write nothing and set no content type.
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // Kotlin's toByteArray encodes in UTF-8, matching the charset in the header.
                connection.outputStream.use { it.write(body.toString().toByteArray()) }
            }
            // Reading responseCode sends the request; codes of 400 and up are read from
            // errorStream because inputStream throws for them.
            val code = connection.responseCode
            val text = (if (code < 400) connection.inputStream else connection.errorStream).bufferedReader().use { it.readText() }
            // The error body is kept in the message, e.g. "POST transactions/42/in: HTTP 422
            // {...}", so the server's reason reaches the caller.
            if (code >= 400) throw IOException("$method $path: HTTP $code $text")
            JSONObject(text)
        } finally {
            // disconnect runs on success and on every exception alike.
            connection.disconnect()
        }
    }

    /**
     * Any state besides the three known names becomes Error; optString gives an empty message when
     * the key is absent.
     */
    private fun JSONObject.toState(): TarlanTransactionStateModel = when (getString("state")) {
        "Success" -> TarlanTransactionStateModel.Success(getLong("transactionId"), getString("transactionHash"))
        "Waiting3DS" -> {
            // params is copied key by key into a string map; getString also turns a numeric value
            // into its text.
            val params = getJSONObject("params")
            TarlanTransactionStateModel.Waiting3DS(
                getLong("transactionId"), getString("termUrl"), getString("action"),
                params.keys().asSequence().associateWith { params.getString(it) }, getString("transactionHash")
            )
        }
        "FingerPrint" -> TarlanTransactionStateModel.FingerPrint(
            getLong("transactionId"), getString("methodData"), getString("methodUrl"), getString("transactionHash")
        )
        else -> TarlanTransactionStateModel.Error(optString("message"))
    }

    /**
     * Every field read with getX is required, and a missing one throws JSONException.
     */
    private fun JSONObject.toDescription(): TarlanTransactionDescriptionModel {
        val cards = getJSONArray("cards")
        // type and status go through valueOf, so a name outside the enum constants, matched by
        // exact case, throws IllegalArgumentException.
        return TarlanTransactionDescriptionModel(
            transactionId = getLong("transactionId"),
            projectId = getLong("projectId"),
            type = TransactionType.valueOf(getString("type")),
            status = TarlanTransactionStatusModel.valueOf(getString("status")),
            storeName = getString("storeName"),
            logoFilePath = getString("logoFilePath"),
            orderAmount = getDouble("orderAmount"),
            totalAmount = getDouble("totalAmount"),
            upperCommissionAmount = getDouble("upperCommissionAmount"),
            dateTime = nullable("dateTime"),
            acquirerName = nullable("acquirerName"),
            paymentOrganization = nullable("paymentOrganization"),
            mainFormColor = getString("mainFormColor"),
            secondaryFormColor = getString("secondaryFormColor"),
            mainTextColor = getString("mainTextColor"),
            secondaryTextColor = getString("secondaryTextColor"),
            mainInputColor = getString("mainInputColor"),
            secondaryInputColor = getString("secondaryInputColor"),
            mainTextInputColor = getString("mainTextInputColor"),
            inputLabelColor = getString("inputLabelColor"),
            hasGooglePay = getBoolean("hasGooglePay"),
            requiredEmail = getBoolean("requiredEmail"),
            hasEmail = getBoolean("hasEmail"),
            requiredPhone = getBoolean("requiredPhone"),
            hasPhone = getBoolean("hasPhone"),
            hasDefaultCard = getBoolean("hasDefaultCard"),
            hasRedirect = getBoolean("hasRedirect"),
            cards = (0 until cards.length()).map {
                // Each card entry must have both cardToken and maskedPan.
                cards.getJSONObject(it).run { SavedCard(getString("cardToken"), getString("maskedPan")) }
            }
        )
    }

    /**
     * isNull is true both for a missing key and for JSON null, so either gives null; any other
     * value goes through getString.
     */
    private fun JSONObject.nullable(name: String): String? = if (isNull(name)) null else getString(name)
}
