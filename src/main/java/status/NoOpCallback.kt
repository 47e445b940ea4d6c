/*
 * Another singleton no-argument callback, and its invoke body is empty.
 */
package status

object NoOpCallback: () -> Unit {
    override fun invoke() {

    }
}
