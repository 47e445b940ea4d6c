/*
 * Takes a card token and a masked number and ignores both when invoked.
 */
package app.ui.compose

object IgnoreStringPairLambda : (String, String) -> Unit {
    override fun invoke(cardToken: String, maskedPan: String) {}
}
