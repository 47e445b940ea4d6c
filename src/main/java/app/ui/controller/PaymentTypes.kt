package app.ui.controller

/**
 * What the payment form hands to PaymentViewModel.onInit.
 */
interface PaymentEvent

/**
 * A one-off result of a payment that opens another screen.
 */
interface PaymentOutcome

/**
 * The payment form's state: DefaultUiState while idle, LoadingUiState while a request runs.
 */
interface PaymentScreenState

typealias Reducer<S> = (S) -> S
