package app.main

/**
 * Hands each result of loading the transaction to the navigator, which opens the next screen.
 */
class CommandHandler(fragment: MainFragment) : suspend (StatusInfo) -> Unit {

    private val navigator = TransactionResultNavigator(fragment)

    override suspend fun invoke(result: StatusInfo) {
        navigator.pendingResult = result
        navigator.navigate()
    }
}
