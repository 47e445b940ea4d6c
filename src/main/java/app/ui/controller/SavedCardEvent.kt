/*
 * Carries a saved card's encryptedId with an optional email and phone; its toString labels it
 * FromSavedCard.
 */
package app.ui.controller

data class SavedCardEvent(
    val encryptedId: String,
    val email: String?,
    val phone: String?
) : PaymentEvent {
    override fun toString(): String =
        "FromSavedCard(encryptedId=$encryptedId, email=$email, phone=$phone)"
}
