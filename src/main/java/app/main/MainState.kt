package app.main

/**
 * What MainFragment shows: the spinner (LoadingScreen) or the payment form (SuccessState).
 */
interface MainState
