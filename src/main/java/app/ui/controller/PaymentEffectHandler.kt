/*
 * Turns each payment outcome into a navigation step through the shared router, and every step
 * replaces the root screen. The error and success outcomes both open the transaction screen for
 * the outcome's id and hash. Each 3DS outcome first registers an activity-scoped result listener
 * under one fixed key, then opens the matching 3DS screen. When that screen posts a result under
 * the key, the listener opens the transaction screen. The listener must be registered before
 * navigating, because the fragment passed in leaves once the root is replaced.
 */
package app.ui.controller

import androidx.fragment.app.Fragment
import app.locale.RouterProvider
import app.locale.Tarlan3DSFragmentCreator
import app.locale.Tarlan3DSV2FragmentCreator
import app.locale.TransactionFragmentCreator
import com.github.terrakok.cicerone.androidx.FragmentScreen

/**
 * Runs as a suspending callback. The fragment is used only to reach its parent fragment manager
 * and its activity for the 3DS listeners.
 */
class PaymentEffectHandler(private val fragment: Fragment) : suspend (PaymentOutcome) -> Unit {
    override suspend fun invoke(state: PaymentOutcome) {
        when (state) {
            is ShowErrorState -> {
                // newRootScreen clears the back stack, so no earlier screen stays beneath the
                // transaction screen.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = TransactionFragmentCreator(
                            state.transactionId,
                            state.transactionHash
                        )
                    )
                )
            }

            is ShowSuccessState -> {
                // Same navigation as the error branch; only the outcome type differs.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = TransactionFragmentCreator(
                            state.transactionId,
                            state.transactionHash
                        )
                    )
                )
            }

            is Show3dsState -> {


                // Registered before navigating so that the 3DS fragment's result under this key
                // opens the transaction screen. The activity owns the listener, since this
                // fragment is gone once the 3DS screen replaces it.
                fragment.parentFragmentManager.setFragmentResultListener("TARLAN_3DS_REQUEST_KEY", fragment.requireActivity()) { _, _ ->

                    RouterProvider.getRouter().newRootScreen(
                        FragmentScreen(
                            fragmentCreator = TransactionFragmentCreator(
                                state.transactionId,
                                state.transactionHash
                            )
                        )
                    )
                }

                // The 3DS v1 screen gets the params, termUrl and action carried by the outcome.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = Tarlan3DSFragmentCreator(
                            transactionId = state.transactionId,
                            termUrl = state.termUrl,
                            action = state.action,
                            params = state.params,
                        )
                    )
                )
            }

            is ShowFingerprintState -> {
                // Same key as the 3DS branch; a new listener for a key replaces the earlier one.
                fragment.parentFragmentManager.setFragmentResultListener("TARLAN_3DS_REQUEST_KEY", fragment.requireActivity()) { _, _ ->

                    RouterProvider.getRouter().newRootScreen(
                        FragmentScreen(
                            fragmentCreator = TransactionFragmentCreator(
                                state.transactionId,
                                state.transactionHash
                            )
                        )
                    )
                }
                // The v2 screen gets methodData and action. In a ShowFingerprintState built by the
                // view model, action holds the method URL.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = Tarlan3DSV2FragmentCreator(
                            transactionId = state.transactionId,
                            methodData = state.methodData,
                            action = state.action,
                        )
                    )
                )
            }
        }
    }
}
