/*
 * Acts as a state reducer that ignores the current state and always returns a SuccessState holding
 * the given transaction description.
 */
package app.main

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

class SetSuccessStateLambda(
    private val transactionDescription: TarlanTransactionDescriptionModel
) : (MainState) -> MainState {

    override fun invoke(currentState: MainState): MainState {
        return SuccessState(transactionDescription)
    }
}
