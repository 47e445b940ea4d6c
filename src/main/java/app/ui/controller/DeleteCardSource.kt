/*
 * Card deletion event carrying the project and card ids, both printed by toString.
 */
package app.ui.controller

data class DeleteCardSource(
  val projectId: Long,
  val cardId: String,
) : PaymentEvent {
  override fun toString(): String = "DeleteCard(projectId=$projectId, cardId=$cardId)"
}
