/*
 * Maps any previous screen state to the shared default state, ignoring its input.
 */
package app.ui.controller

object ClearPendingState : (PaymentScreenState) -> PaymentScreenState {
  override fun invoke(prevState: PaymentScreenState): PaymentScreenState {
    return DefaultUiState.instance
  }
}
