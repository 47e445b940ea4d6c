/*
 * Maps any previous screen state to the shared loading state, ignoring its input.
 */
package app.ui.controller

object ClearErrorState : (PaymentScreenState) -> PaymentScreenState {
  override fun invoke(prevState: PaymentScreenState): PaymentScreenState {
    return LoadingUiState.instance
  }
}
