/*
 * A callback that sets the given boolean state to true each time it runs.
 */
package app.ui.compose

import androidx.compose.runtime.MutableState

class SetTrueLambda(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
