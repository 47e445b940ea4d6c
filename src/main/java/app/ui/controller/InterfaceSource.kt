/*
 * Event holding card details typed into the form; toString masks the card number and prints a
 * non-null cvv as three asterisks, while a null cvv prints as null.
 */
package app.ui.controller

data class InterfaceSource(
  val cardNumber: String,
  val cvv: String?,
  val year: String?,
  val month: String?,
  val cardHolder: String?,
  val email: String?,
  val phone: String?,
  val saveCard: Boolean,
) : PaymentEvent {
  override fun toString(): String =
    "FromInterface(cardNumber=${maskCardNumber(cardNumber)}, cvv=${cvv?.let { "***" }}, year=$year, month=$month, cardHolder=$cardHolder, " +
      "email=$email, phone=$phone, saveCard=$saveCard)"

  /**
   * A 16-character number gives 12 asterisks plus its last four characters; four or fewer
   * characters become all asterisks, so "1234" gives "****".
   */
  private fun maskCardNumber(value: String): String =
    if (value.length > 4) "*".repeat(value.length - 4) + value.takeLast(4) else "*".repeat(value.length)
}
