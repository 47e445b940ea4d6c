// Stand-in for com.google.android.gms.wallet (Google Pay), which no registry serves: only the
// members the SDK calls. It answers "not ready" and gives no payment data unless a test's own call
// sets PaymentsClient.readyToPay or PaymentsClient.paymentDataJson.
package com.google.android.gms.wallet

import android.app.Activity
import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object WalletConstants {
    const val ENVIRONMENT_PRODUCTION = 1
    const val ENVIRONMENT_TEST = 3
}

object Wallet {

    class WalletOptions private constructor(val environment: Int) {
        class Builder {
            private var environment = WalletConstants.ENVIRONMENT_PRODUCTION

            fun setEnvironment(environment: Int) = apply { this.environment = environment }

            fun build() = WalletOptions(environment)
        }
    }

    @JvmStatic
    fun getPaymentsClient(activity: Activity, options: WalletOptions) = PaymentsClient(options.environment)
}

class PaymentsClient internal constructor(val environment: Int) {

    fun isReadyToPay(request: IsReadyToPayRequest): Task<Boolean> = Tasks.forResult(readyToPay)

    /**
     * Without payment data the sheet counts as closed by the user: the task is cancelled.
     */
    fun loadPaymentData(request: PaymentDataRequest): Task<PaymentData> =
        paymentDataJson?.let { Tasks.forResult(PaymentData(it)) } ?: Tasks.forCanceled()

    companion object {
        /** Set only by a test: whether the wallet says it can pay. */
        @JvmStatic
        var readyToPay = false

        /** Set only by a test: the PaymentData JSON the sheet returns. */
        @JvmStatic
        var paymentDataJson: String? = null
    }
}

class IsReadyToPayRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = IsReadyToPayRequest(json)
    }
}

class PaymentDataRequest private constructor(val json: String) {
    companion object {
        @JvmStatic
        fun fromJson(json: String) = PaymentDataRequest(json)
    }
}

class PaymentData internal constructor(private val json: String) {

    fun toJson(): String = json

    companion object {
        @JvmStatic
        fun getFromIntent(intent: Intent): PaymentData? = intent.getStringExtra("paymentData")?.let { PaymentData(it) }
    }
}
