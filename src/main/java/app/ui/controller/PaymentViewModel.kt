package app.ui.controller

import androidx.lifecycle.viewModelScope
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
 * Chooses a payment flow from the event and the transaction type, then turns the resulting
 * transaction state into a state change or a screen outcome.
 */
class PaymentViewModel(
    private val transactionId: Long,
    private val transactionHash: String,
    private val transactionDescription: TarlanTransactionDescriptionModel
) : StateViewModel<PaymentStateObject, PaymentEvent, PaymentOutcome>(InfoState) {

    private val repository: TarlanRepository = TarlanInstance.tarlanRepository

    companion object {
        /**
         * Success becomes a state change; 3DS, fingerprint and any other state become one-off
         * outcomes.
         */
        fun handleTransactionState(
            viewModel: PaymentViewModel,
            state: TarlanTransactionStateModel,
            type: TarlanTransactionDescriptionModel.TransactionType
        ) {
            // Clears the pending state first, whatever the result turns out to be.
            viewModel.reduce(ClearPendingState)
            when (state) {
                is Success -> {
                    viewModel.reduce(ToPaymentResult(state))
                }

                is Waiting3DS -> {
                    viewModel.send {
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
                        ShowFingerprintState(
                            state.methodData,
                            state.methodUrl,
                            state.transactionHash,
                            state.transactionId
                        )
                    }
                }

                else -> {
                    // Any unrecognised state shows an error for this view model's own transaction,
                    // not the one carried in the state.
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
     * Event and type pairs not listed below are ignored; each listed flow clears its state before
     * its handler runs inside launchBlock.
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
                        reduce(ClearCardLinkState)
                        launchBlock { handleCardLinkFlow(event) }
                    }

                    else -> {}

                }
            }

            is SavedCardEvent -> {
                when (transactionDescription.type) {
                    TarlanTransactionDescriptionModel.TransactionType.Out -> {
                        reduce(ClearSavedCardState)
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
                reduce(ClearGooglePayState)
                launchBlock { handleIncomingFromGooglePayFlow(event) }
            }

            is DeleteCardSource -> {
                // Runs outside launchBlock, so a failure here neither shows the error screen nor
                // resets the state.
                viewModelScope.launch { handleDeleteCardFlow(event) }
            }

            else -> {}
        }
    }

    // Runs the block; on failure shows the error screen and resets the state.
    fun launchBlock(block: suspend CoroutineScope.() -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (exc: Exception) {
                // The error screen is sent before the state is reset to InfoState.
                send { ShowErrorState(transactionHash, transactionId) }
                reduce(ResetStateReducer())
            }
        }
    }
}
