/*
 * A callback that takes a card token and a masked number and does nothing with them.
 */
package app.ui.compose

object NoOpStringLambda : (String, String) -> Unit {
    override fun invoke(cardToken: String, maskedPan: String) {}
}
