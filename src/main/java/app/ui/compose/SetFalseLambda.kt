/*
 * A callback that sets the given boolean state to false each time it runs.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class SetFalseLambda(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = false
    }
}
