// Stand-in for the payment API server, which cannot be had here: an HTTP server on 127.0.0.1
// answering JSON, with transactions seeded from a file and every answer computed from what is sent.
package kz.rallemex.storage.androidsdk.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.time.Instant
import java.time.YearMonth
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Base64

class PaymentApiStub(seed: String) {
    private class Card(val token: String, val maskedPan: String)

    private class Reply(val code: Int, val body: String, val type: String = JSON_TYPE)

    // One transaction: seed fields merged over the defaults; status and dateTime are kept in `data`.
    private class Tx(seed: JSONObject) {
        val id = seed.getLong("transactionId")
        val data = JSONObject(DEFAULTS).put("hash", "h$id")

        init {
            for (key in seed.keys()) if (key != "cards" && !seed.isNull(key)) data.put(key, seed.get(key))
        }

        val hash: String get() = data.getString("hash")
        val type: String get() = data.getString("type")
        val threeDs: String? get() = data.optString("threeDs").takeIf { it == "v1" || it == "v2" }
        var status: String
            get() = data.getString("status")
            set(value) {
                data.put("status", value)
            }
        val cards = seed.optJSONArray("cards").let { a ->
            MutableList(a?.length() ?: 0) { i ->
                a!!.getJSONObject(i).let { Card(it.getString("cardToken"), it.getString("maskedPan")) }
            }
        }
        var pendingCard: Card? = null // card to save once 3-D Secure succeeds
    }

    private val txs = JSONArray(seed).let { a ->
        (0 until a.length()).map { Tx(a.getJSONObject(it)) }.associateBy { it.id }
    }
    private val issuedTokens = txs.values.flatMap { t -> t.cards.map { it.token } }.toMutableSet() // never reused
    private var tokenCounter = 0
    private var server: HttpServer? = null

    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}/"

    fun start(port: Int = 0): PaymentApiStub {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { serve(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    fun status(transactionId: Long): String? = synchronized(this) { txs[transactionId]?.status }

    fun cards(transactionId: Long): List<String> =
        synchronized(this) { txs[transactionId]?.cards?.map { it.token }.orEmpty() }

    private fun serve(ex: HttpExchange) {
        try {
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = try {
                synchronized(this) { route(ex.requestMethod, ex.requestURI, body) }
            } catch (e: JSONException) {
                Reply(400, error("bad request").toString())
            } catch (e: Exception) {
                Reply(500, error(e.toString()).toString())
            }
            val bytes = reply.body.toByteArray(Charsets.UTF_8)
            ex.responseHeaders.set("Content-Type", reply.type)
            ex.sendResponseHeaders(reply.code, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private fun route(method: String, uri: URI, body: String): Reply {
        val seg = uri.path.trim('/').split('/')
        val t = seg.getOrNull(1)?.toLongOrNull()?.let { txs[it] } ?: return NOT_FOUND
        return when {
            seg[0] == "transactions" && seg.size == 2 && method == "GET" ->
                if (params(uri.rawQuery)["hash"] == t.hash) json(describe(t)) else NOT_FOUND
            seg[0] == "transactions" && seg.size == 3 && method == "POST" -> {
                val b = JSONObject(body)
                if (b.optString("hash") == t.hash) act(t, seg[2], b) else NOT_FOUND
            }
            seg[0] == "acs" && seg.size == 2 -> html(acsPage(t, params(body)))
            seg[0] == "acs" && seg.size == 3 && method == "POST" && seg[2] in setOf("term", "method") ->
                html(finish3ds(t, seg[2], params(body)))
            else -> NOT_FOUND
        }
    }

    private fun describe(t: Tx): JSONObject {
        val d = JSONObject().put("transactionId", t.id)
        for (key in DESCRIPTION_KEYS) d.put(key, t.data.get(key))
        val cards = JSONArray()
        t.cards.forEach { cards.put(JSONObject().put("cardToken", it.token).put("maskedPan", it.maskedPan)) }
        return d.put("cards", cards)
    }

    private fun act(t: Tx, action: String, b: JSONObject): Reply = when (action) {
        "resume" -> json(
            when {
                t.status == "Success" -> success(t)
                t.status == "InProgress" && t.threeDs != null -> threeDsState(t)
                else -> error(t.status)
            }
        )
        "delete-card" -> {
            val deleted = t.data.getLong("projectId") == b.optLong("projectId", Long.MIN_VALUE) &&
                t.cards.removeIf { it.token == b.optString("cardToken") }
            json(JSONObject().put("deleted", deleted))
        }
        in NEEDED_TYPE -> json(pay(t, action, b))
        else -> NOT_FOUND
    }

    private fun pay(t: Tx, action: String, b: JSONObject): JSONObject {
        if (t.status != "New") return error(t.status)
        if (t.type != NEEDED_TYPE[action]) return error("wrong type")
        val ok = when (action) {
            "in", "card-link" -> cardOk(b, full = true) && !issuerDeclines(t, b)
            "out" -> cardOk(b, full = false) && !issuerDeclines(t, b)
            "in-saved", "out-saved" -> t.cards.any { it.token == b.optString("cardToken") }
            else -> t.data.getBoolean("hasGooglePay") && (b.optJSONObject("paymentData")?.length() ?: 0) > 0
        }
        if (!ok) {
            t.status = "Fail"
            return error("declined")
        }
        val saved = if (action == "in" && b.optBoolean("saveCard")) newCard(digits(b)) else null
        if (action == "in" && t.threeDs != null) {
            t.status = "InProgress"
            t.pendingCard = saved
            return threeDsState(t)
        }
        complete(t, saved)
        return success(t)
    }

    private fun complete(t: Tx, saved: Card?) {
        t.status = "Success"
        t.data.put("dateTime", DATE_FORMAT.format(Instant.now()))
        saved?.let { t.cards += it }
    }

    private fun cardOk(b: JSONObject, full: Boolean): Boolean {
        val pan = digits(b)
        if (!pan.matches(Regex("\\d{16}")) || !luhn(pan)) return false
        if (!full) return true
        val month = b.optString("month").toIntOrNull() ?: return false
        val year = b.optString("year")
        if (month !in 1..12 || !year.matches(Regex("\\d{2}"))) return false
        // A card is valid through the end of its expiry month.
        if (YearMonth.of(2000 + year.toInt(), month).isBefore(YearMonth.now(ZoneOffset.UTC))) return false
        return b.optString("cvv").matches(Regex("\\d{3}")) && b.optString("cardHolder").isNotBlank()
    }

    // The seed's "declinedCards": valid numbers that the issuer still declines for this transaction.
    private fun issuerDeclines(t: Tx, b: JSONObject): Boolean {
        val declined = t.data.optJSONArray("declinedCards") ?: return false
        return (0 until declined.length()).any { declined.getString(it) == digits(b) }
    }

    private fun digits(b: JSONObject) = b.optString("cardNumber").replace(" ", "")

    private fun luhn(pan: String) = pan.reversed().mapIndexed { i, c ->
        val d = (c - '0') * (if (i % 2 == 1) 2 else 1)
        if (d > 9) d - 9 else d
    }.sum() % 10 == 0

    private fun newCard(pan: String): Card {
        var token: String
        do {
            token = "tok-${++tokenCounter}"
        } while (!issuedTokens.add(token))
        return Card(token, "${pan.take(4)} ${pan.substring(4, 6)}** **** ${pan.takeLast(4)}")
    }

    private fun success(t: Tx) =
        JSONObject().put("state", "Success").put("transactionId", t.id).put("transactionHash", t.hash)

    private fun threeDsState(t: Tx): JSONObject {
        val base = "${baseUrl}acs/${t.id}"
        val o = JSONObject().put("transactionId", t.id).put("transactionHash", t.hash)
        return if (t.threeDs == "v1") {
            o.put("state", "Waiting3DS").put("action", base).put("termUrl", "$base/term")
                .put("params", JSONObject().put("PaReq", b64("PaReq-${t.id}")).put("MD", t.id.toString()))
        } else {
            o.put("state", "FingerPrint").put("methodUrl", "$base/method").put("methodData", methodData(t.id))
        }
    }

    // The ACS page: one button that posts the expected PaRes to the term URL.
    private fun acsPage(t: Tx, form: Map<String, String>): String {
        val action = form["TermUrl"] ?: "${baseUrl}acs/${t.id}/term"
        val md = form["MD"] ?: t.id.toString()
        return page(
            "3-D Secure",
            """<form method="POST" action="${esc(action)}">""" +
                """<input type="hidden" name="PaRes" value="${paRes(t.id)}">""" +
                """<input type="hidden" name="MD" value="${esc(md)}">""" +
                """<button type="submit">Confirm</button></form>""",
        )
    }

    private fun finish3ds(t: Tx, step: String, form: Map<String, String>): String {
        val ok = t.status == "InProgress" && when (step) {
            "term" -> t.threeDs == "v1" && form["PaRes"] == paRes(t.id)
            else -> t.threeDs == "v2" && form["threeDSMethodData"] == methodData(t.id)
        }
        if (ok) complete(t, t.pendingCard) else if (t.status == "InProgress") t.status = "Fail"
        t.pendingCard = null
        return page(if (ok) "3-D Secure complete" else "3-D Secure failed", "")
    }

    private fun paRes(id: Long) = b64("PaRes-$id")

    private fun methodData(id: Long) = b64("""{"threeDSServerTransID":"$id"}""")

    companion object {
        private const val JSON_TYPE = "application/json; charset=utf-8"

        // Defaults of every described field but transactionId and cards (Android's org.json keeps this order).
        private const val DEFAULTS = """{"projectId":7,"type":"In","status":"New","storeName":"Demo Store",
            "logoFilePath":"logo/demo.png","orderAmount":1000.0,"totalAmount":1010.0,"upperCommissionAmount":10.0,
            "dateTime":null,"acquirerName":"Demo Bank","paymentOrganization":"Demo Payments LLP",
            "mainFormColor":"#1E88E5","secondaryFormColor":"#42A5F5",
            "mainTextColor":"#0D47A1","secondaryTextColor":"#1976D2",
            "mainInputColor":"#0D47A1","secondaryInputColor":"#1565C0",
            "mainTextInputColor":"#FFFFFF","inputLabelColor":"#FFFFFF",
            "hasGooglePay":false,"requiredEmail":false,"hasEmail":false,"requiredPhone":false,"hasPhone":false,
            "hasDefaultCard":false,"hasRedirect":false}"""

        private val DESCRIPTION_KEYS = JSONObject(DEFAULTS).keys().asSequence().toList()

        // Which transaction type each payment call needs.
        private val NEEDED_TYPE = mapOf(
            "in" to "In", "in-saved" to "In", "google-pay" to "In",
            "out" to "Out", "out-saved" to "Out", "card-link" to "CardLink",
        )

        private val DATE_FORMAT: DateTimeFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)

        private val NOT_FOUND = Reply(404, """{"state":"Error","message":"not found"}""")

        private fun error(message: String) = JSONObject().put("state", "Error").put("message", message)

        private fun json(o: JSONObject) = Reply(200, o.toString())

        private fun html(body: String) = Reply(200, body, "text/html; charset=utf-8")

        private fun page(title: String, content: String) = "<!DOCTYPE html><html><head><title>$title</title></head>" +
            "<body><h1>$title</h1>$content</body></html>"

        private fun esc(s: String) =
            s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

        private fun b64(s: String): String = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())

        // Decodes a query string or a form-urlencoded body.
        private fun params(s: String?): Map<String, String> =
            s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }

        fun fromFile(path: String) = PaymentApiStub(java.io.File(path).readText())
    }
}
