/*
 * Starts a payment flow from an incoming event and turns transaction states into outcomes. onInit
 * picks a flow by event type and, for most events, by transaction type. It applies a reducer to
 * the screen state, then runs the matching job inside launchBlock. launchBlock turns any exception
 * other than a cancellation into an error outcome and a reset to DefaultUiState.
 * handleTransactionState maps one repository transaction state to one outcome after clearing the
 * pending state.
 */
package app.ui.controller

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanRepository
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel.FingerPrint
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel.Success
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStateModel.Waiting3DS
import viewmodel.StateViewModel

/**
 * The id, hash and description stay fixed for the view model's life. The error outcome reuses the
 * id and hash.
 */
class PaymentViewModel(
    internal val transactionId: Long,
    internal val transactionHash: String,
    internal val transactionDescription: TarlanTransactionDescriptionModel
) : StateViewModel<PaymentScreenState, PaymentEvent, PaymentOutcome>(DefaultUiState.instance) {

    /**
     * Taken once from the shared TarlanInstance when the view model is built.
     */
    internal val repository: TarlanRepository = TarlanInstance.tarlanRepository

    companion object {
        /**
         * Takes the view model as a parameter because it lives in the companion. Each branch
         * reduces ClearPendingState first, then sends exactly one item.
         */
        fun handleTransactionState(
            viewModel: PaymentViewModel,
            state: TarlanTransactionStateModel,
            type: TarlanTransactionDescriptionModel.TransactionType
        ) {
            viewModel.reduce(ClearPendingState)
            when (state) {
                is Success -> {
                    viewModel.send(ToPaymentResult(state))
                }

                is Waiting3DS -> {
                    viewModel.send {
                        // isCardLink is true only when the description type is CardLink. The other
                        // fields come from the Waiting3DS state itself.
                        Show3dsState(
                            state.params,
                            state.termUrl,
                            state.action,
                            state.transactionId,
                            state.transactionHash,
                            type == TarlanTransactionDescriptionModel.TransactionType.CardLink
                        )
                    }
                }

                is FingerPrint -> {
                    viewModel.send {
                        // The arguments are positional, so methodUrl fills the action field of
                        // ShowFingerprintState.
                        ShowFingerprintState(
                            state.methodData,
                            state.methodUrl,
                            state.transactionHash,
                            state.transactionId
                        )
                    }
                }

                else -> {
                    // Any other state gives the error outcome, built with the view model's own
                    // hash and id rather than the state's.
                    viewModel.send {
                        ShowErrorState(
                            viewModel.transactionHash,
                            viewModel.transactionId
                        )
                    }
                }
            }
        }
    }

    /**
     * Event and type pairs not matched here do nothing; for example, a SavedCardEvent with
     * CardLink neither reduces nor launches. Each matched pair applies its reducer synchronously
     * before its job starts.
     */
    override fun onInit(event: PaymentEvent) {
        when (event) {
            is InterfaceSource -> {
                when (transactionDescription.type) {
                    TarlanTransactionDescriptionModel.TransactionType.In -> {
                        reduce(ClearLoadingState)
                        launchBlock { handleIncomingFromWebFlow(event) }
                    }

                    TarlanTransactionDescriptionModel.TransactionType.Out -> {
                        reduce(ClearErrorState)
                        launchBlock { handleOutgoingFromWebFlow(event) }
                    }

                    TarlanTransactionDescriptionModel.TransactionType.CardLink -> {
                        reduce(ClearLoadingState)
                        launchBlock { handleCardLinkFlow(event) }
                    }

                    else -> {}

                }
            }

            is SavedCardEvent -> {
                when (transactionDescription.type) {
                    TarlanTransactionDescriptionModel.TransactionType.Out -> {
                        reduce(ClearLoadingState)
                        launchBlock { handleOutgoingFromDeviceFlow(event) }
                    }

                    TarlanTransactionDescriptionModel.TransactionType.In -> {
                        reduce(ClearResultState)
                        launchBlock { handleIncomingFromDeviceFlow(event) }
                    }

                    else -> {}
                }
            }

            is GooglePaySource -> {
                // Google Pay ignores the transaction type and always takes the incoming flow.
                reduce(ClearLoadingState)
                launchBlock { handleIncomingFromGooglePayFlow(event) }
            }

            is DeleteCardSource -> {
                // Launched outside launchBlock, so a failure here sends no error outcome and
                // leaves the state as it is.
                viewModelScope.launch { handleDeleteCardFlow(event) }
            }

            else -> {}
        }
    }

    /**
     * Each handler builds a job from this view model and the event, and returns when run()
     * completes.
     */
    private suspend fun handleIncomingFromWebFlow(event: InterfaceSource) = InRequestJob(this, event).run()

    private suspend fun handleOutgoingFromWebFlow(event: InterfaceSource) = OutRequestJob(this, event).run()

    private suspend fun handleCardLinkFlow(event: InterfaceSource) = CardLinkJob(this, event).run()

    private suspend fun handleOutgoingFromDeviceFlow(event: SavedCardEvent) = OutFromSavedJob(this, event).run()

    private suspend fun handleIncomingFromDeviceFlow(event: SavedCardEvent) = InFromSavedJob(this, event).run()

    private suspend fun handleIncomingFromGooglePayFlow(event: GooglePaySource) = GooglePayJob(this, event).run()

    private suspend fun handleDeleteCardFlow(event: DeleteCardSource) = DeleteCardJob(this, event).run()

    // Runs the block; on failure shows the error screen and resets the state.
    fun launchBlock(block: suspend CoroutineScope.() -> Unit) {
        // viewModelScope cancels the job when the view model is cleared, and that arrives in the
        // catch as a CancellationException.
        viewModelScope.launch {
            try {
                block()
            } catch (exc: Exception) {
                // A cancelled flow, as when the screen closes, is no failure.
                if (exc is CancellationException) throw exc
                // The error screen is sent before the state is reset to DefaultUiState.
                send { ShowErrorState(transactionHash, transactionId) }
                reduce(ResetStateReducer())
            }
        }
    }
}
