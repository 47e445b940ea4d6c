/*
 * Google Pay event wrapping payment method data; toString prints the whole map.
 */
package app.ui.controller

data class GooglePaySource(
  val paymentMethodData: Map<String, Any>,
) : PaymentEvent {
  override fun toString(): String = "FromGooglePay(paymentMethodData=$paymentMethodData)"
}
