/*
 * Hosts a Compose screen for one transaction whose id and hash come from the fragment arguments.
 * onCreateView wraps MainContent in a themed ComposeView. MainContent builds a
 * TransactionViewModel from those arguments. It shows a spinner for LoadingScreen.instance and
 * MainSuccessView for a SuccessState, and meanwhile feeds the view model's command flow to a
 * CommandHandler bound to this fragment.
 */
package app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import app.locale.GooglePayFacade
import app.ui.controller.MainSuccessView
import app.ui.theme.KitColorsLocal
import kotlinx.coroutines.flow.collectLatest
import kz.rallemex.storage.androidsdk.TarlanInput

class MainFragment : Fragment() {

    private val googlePayFacade = GooglePayFacade()

    /**
     * Read lazily on first use; it throws if the fragment has no arguments or nothing is stored
     * under "launcher".
     */
    private val transactionInput by lazy {
        requireArguments().getParcelable<TarlanInput>("launcher")!!
    }

    /**
     * A missing key yields false, so the loader is shown unless the caller sets it.
     */
    private val isResume by lazy {
        requireArguments().getBoolean("isResume")
    }

    @Composable
    fun MainContent(fragment: Fragment) {
        val transactionId = transactionInput.transactionId
        val hash = transactionInput.hash

        // The factory runs only when no view model exists yet for the current store owner, so
        // later recompositions reuse the first instance and its arguments.
        val viewModel = viewModel<TransactionViewModel>(
            factory = TransactionViewModelFactory(
                transactionId = transactionId,
                hash = hash,
                skipLoader = isResume
            )
        )

        val state by viewModel.state.collectAsState()

        // Only these two states are matched; any other state renders nothing here.
        when (state) {
            LoadingScreen.instance -> {
                Box(

                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(48.dp),
                    )
                }
            }

            is SuccessState -> {
                MainSuccessView(
                    transactionId = transactionInput.transactionId,
                    transactionHash = transactionInput.hash,
                    transactionDescription = (state as SuccessState).transactionDescription,
                    fragment = fragment,
                    googlePayFacade = googlePayFacade,
                )
            }
        }

        // Keyed on Unit, so collection starts once and stops when MainContent leaves composition;
        // collectLatest cancels a still-running handler call when a newer command arrives.
        LaunchedEffect(Unit) {
            viewModel.commandFlow.collectLatest(CommandHandler(this@MainFragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                KitColorsLocal.Theme {
                    MainContent(this@MainFragment)
                }
            }
        }
    }

    companion object {
        var count = 0
    }
}
