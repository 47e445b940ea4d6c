/*
 * Turns one StatusInfo event into a screen change through the router, replacing the whole back
 * stack each time. The caller stores the event in pendingResult and then calls navigate. Success
 * and error events go straight to the transaction screen. 3DS and fingerprint events first
 * register a fragment result listener and then open a challenge screen. When that listener fires,
 * it opens the transaction screen with the stored id and hash.
 */
package app.main

import app.locale.RouterProvider
import app.locale.Tarlan3DSFragmentCreator
import app.locale.Tarlan3DSV2FragmentCreator
import app.locale.TransactionFragmentCreator
import com.github.terrakok.cicerone.androidx.FragmentScreen

class TransactionResultNavigator(
    private val fragment: MainFragment,
) {
    /**
     * navigate reads this without clearing it. Null or any type not matched below makes navigate
     * do nothing.
     */
    var pendingResult: StatusInfo? = null

    fun navigate() {
        when (val result = pendingResult) {
            is ShowSuccessResult -> {
                // newRootScreen clears the back stack, so pressing back on the transaction screen
                // does not return to this fragment.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = TransactionFragmentCreator(
                            transactionId = result.transactionId(),
                            hash = result.hash()
                        )
                    )
                )
            }
            is ShowErrorResult -> {
                // Errors lead to the same transaction screen as success. That screen receives only
                // the id and hash, not which outcome occurred.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = TransactionFragmentCreator(
                            transactionId = result.transactionId(),
                            hash = result.hash()
                        )
                    )
                )
            }
            is Show3dsResult -> {
                // Registered before the 3DS screen opens so that its result under this key opens
                // the transaction screen. The bundle's contents are ignored. The activity owns the
                // listener, since this fragment is gone once the 3DS screen replaces it.
                fragment.parentFragmentManager.setFragmentResultListener("TARLAN_3DS_REQUEST_KEY", fragment.requireActivity()) { _, resultBundle ->
                    RouterProvider.getRouter().newRootScreen(
                        FragmentScreen(
                            fragmentCreator = TransactionFragmentCreator(
                                transactionId = result.transactionId(),
                                hash = result.hash()
                            )
                        )
                    )
                }
                // The 3DS screen gets termUrl, action and params but not the hash. The hash
                // reaches the transaction screen only through the result captured by the listener
                // above.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = Tarlan3DSFragmentCreator(
                            transactionId = result.transactionId(),
                            termUrl = result.termUrl,
                            action = result.action,
                            params = result.params,
                        )
                    )
                )
            }
            is ShowFingerprintResult -> {
                // This uses the same key as the 3DS branch, and a new registration under a key
                // replaces the previous one, so both flows report completion the same way.
                fragment.parentFragmentManager.setFragmentResultListener("TARLAN_3DS_REQUEST_KEY", fragment.requireActivity()) { _, resultBundle ->
                    RouterProvider.getRouter().newRootScreen(
                        FragmentScreen(
                            fragmentCreator = TransactionFragmentCreator(
                                transactionId = result.transactionId(),
                                hash = result.hash()
                            )
                        )
                    )
                }
                // The version-2 screen gets methodData and action only. The listener above keeps
                // the id and hash for the transaction screen.
                RouterProvider.getRouter().newRootScreen(
                    FragmentScreen(
                        fragmentCreator = Tarlan3DSV2FragmentCreator(
                            transactionId = result.transactionId(),
                            methodData = result.methodData,
                            action = result.action
                        )
                    )
                )
            }
            else -> {
                // No-op
            }
        }
    }
}
