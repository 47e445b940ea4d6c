/*
 * Singleton no-argument callback whose invoke does nothing, for slots that require an action.
 */
package status

object NoOpAction : () -> Unit {
    override fun invoke() {}
}
