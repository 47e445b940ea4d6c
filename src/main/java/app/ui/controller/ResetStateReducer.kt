package app.ui.controller

/**
 * Ignores the incoming state and returns DefaultUiState, the view model's starting state.
 */
class ResetStateReducer : Reducer<PaymentScreenState> {
    override fun invoke(state: PaymentScreenState): PaymentScreenState {
        return DefaultUiState.instance
    }
}
