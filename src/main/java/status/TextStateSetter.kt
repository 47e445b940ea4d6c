package status

import androidx.compose.runtime.MutableState

/**
 * Stores the given text in the state
 */
internal class TextStateSetter(
    private val state: MutableState<String>
) : (String) -> Unit {
    /**
     * Replaces the whole string, so readers of the state see only the latest input.
     */
    override fun invoke(input: String) {
        state.value = input
    }
}
