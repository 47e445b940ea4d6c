/*
 * A shared no-argument callback that does nothing when it is invoked.
 */
package app.ui.compose

object EmptyAction : () -> Unit {
    override fun invoke() {}
}
