/*
 * Holds a loaded transaction description as the main screen state; its toString labels the state
 * Success.
 */
package app.main

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

data class SuccessState(
    val transactionDescription: TarlanTransactionDescriptionModel,
) : MainState {

    override fun toString(): String = "Success(transactionDescription=$transactionDescription)"
}
