package app.locale

import android.app.Activity
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Google Pay side of the form: the request parts the payment sheet needs and the payments
 * client, made by isReadyToPay.
 */
class GooglePayFacade {

    val allowedCardNetworks: JSONArray = JSONArray(listOf("MASTERCARD", "VISA"))

    val allowedAuthMethods: JSONArray = JSONArray(listOf("PAN_ONLY", "CRYPTOGRAM_3DS"))

    /**
     * A new request object each time, so one request's additions don't leak into the next.
     */
    val baseRequest: JSONObject
        get() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    var paymentsClient: PaymentsClient? = null

    /**
     * Suspends until the wallet says whether it can pay, and returns that Boolean. Written as a
     * state machine over SuspendContinuation: label 0 makes the payments client and asks, label 1
     * (re-entered from SuspendContinuation.invokeSuspend with a null activity) returns the answer.
     */
    fun isReadyToPay(activity: Activity?, continuation: Continuation<Any?>): Any? {
        val state = if (continuation is SuspendContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.apply { label -= Int.MIN_VALUE }
        } else {
            SuspendContinuation(this, continuation)
        }
        return when (state.label) {
            0 -> {
                val client = Wallet.getPaymentsClient(
                    activity!!,
                    Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_TEST).build()
                )
                paymentsClient = client
                val cardMethod = JSONObject().put("type", "CARD").put(
                    "parameters",
                    JSONObject().put("allowedAuthMethods", allowedAuthMethods).put("allowedCardNetworks", allowedCardNetworks)
                )
                val request = IsReadyToPayRequest.fromJson(
                    baseRequest.put("allowedPaymentMethods", JSONArray().put(cardMethod)).toString()
                )
                state.label = 1
                client.isReadyToPay(request).addOnCompleteListener { task ->
                    state.resumeWith(Result.success(task.isSuccessful && task.result == true))
                }
                COROUTINE_SUSPENDED
            }

            else -> state.result!!.getOrThrow()
        }
    }
}
