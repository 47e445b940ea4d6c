package app.ui.controller

/**
 * Ignores the incoming state and returns InfoState, the view model's starting state.
 */
class ResetStateReducer : Reducer<PaymentStateObject> {
    override fun invoke(state: PaymentStateObject): PaymentStateObject {
        return InfoState
    }
}
