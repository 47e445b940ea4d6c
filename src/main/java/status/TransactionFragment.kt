/*
 * Shows the outcome of a transaction. TransactionViewModel loads it from the id and hash
 * arguments, and ScreenLayout switches on its state between a spinner, the receipt content and an
 * error view. The receipt sits inside a ScreenshotBox: the save action captures it, and a changed
 * capture starts ShareReceiptCoroutine. A countdown may close the screen by itself, and the error
 * view cancels the activity.
 */
package status

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.compose.viewModel
import app.forms.LocalizedStrings
import app.locale.LocaleUtils
import app.ui.CancelButton
import app.ui.theme.KitColorsLocal
import com.smarttoolfactory.screenshot.ScreenshotBox
import com.smarttoolfactory.screenshot.ScreenshotState
import kz.rallemex.storage.androidsdk.R
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

/**
 * The result screen: reads the transaction named by the "transactionId" and "hash" arguments from
 * the API and shows its status, receipt and actions.
 */
class TransactionFragment : Fragment() {

    /**
     * A ComposeView hosts the Compose UI, and its content is drawn by ResultScreenLambda with this
     * fragment.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent { ResultScreenLambda(this@TransactionFragment)() }
        }

    /**
     * The spinner while loading, then the transaction or the error.
     */
    @Composable
    fun ScreenLayout() {
        // viewModel() takes the instance from the nearest ViewModelStoreOwner, so the factory runs
        // only on first creation. A missing id argument reads as 0, while a missing hash throws.
        val viewModel = viewModel<TransactionViewModel>(
            factory = TransactionViewModelFactory(
                requireArguments().getLong("transactionId"),
                requireArguments().getString("hash")!!
            )
        )
        // collectAsState recomposes this function on each new state value.
        val state by viewModel.state.collectAsState()

        // Any state other than Success or TransactionError, such as loading, shows the spinner.
        when (val result = state) {
            is Success -> {
                val context = LocalContext.current
                // Both are remembered, so a capture in progress and the sharing flag survive
                // recomposition.
                val screenshotState = remember { ScreenshotState() }
                val sharing = remember { mutableStateOf(false) }
                // A finished capture opens the share chooser for the saved PDF.
                LaunchedEffect(screenshotState.imageState.value) {
                    // The effect restarts each time imageState changes, and it also runs once with
                    // the initial value on entering composition.
                    ShareReceiptCoroutine(screenshotState.imageState.value, context, result, sharing).invoke()
                }
                // FinishActivityLambda serves as the back action and CaptureScreenshotLambda as
                // the save action, which shares screenshotState with the box.
                ScreenContentLambda(
                    this,
                    result.transactionDescriptionModel,
                    screenshotState,
                    FinishActivityLambda(result, this),
                    CaptureScreenshotLambda(screenshotState, sharing, context, result)
                ).invoke()
            }

            is TransactionError -> ErrorContent()

            else -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // A fixed 48.dp spinner, centred in the full screen.
                CircularProgressIndicator(modifier = Modifier.size(48.dp))
            }
        }
    }

    /**
     * The captured part of the screen: status, receipt and buttons. With hasRedirect the screen
     * finishes by itself after the countdown.
     */
    @Composable
    fun ScreenContent(
        descriptionModel: TarlanTransactionDescriptionModel,
        screenshotState: ScreenshotState,
        onBack: () -> Unit,
        onSave: () -> Unit
    ) {
        // Starts at 5 and is remembered, so recomposition does not reset it.
        val secondsLeft = remember { mutableIntStateOf(5) }
        // Keyed on Unit, the countdown starts once per entry into composition and is cancelled
        // when this content leaves it.
        LaunchedEffect(Unit) {
            CountdownCoroutine(descriptionModel, onBack, secondsLeft).invoke()
        }
        // Only what is drawn inside ScreenshotBox ends up in the captured image.
        ScreenshotBox(screenshotState) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 16.dp),
                verticalArrangement = Arrangement.Top
            ) {
                StatusMainLambda(this@TransactionFragment, descriptionModel).invoke()
                // The Column scope is passed in so the buttons lay out as children of this column.
                ActionButtonsLambda(descriptionModel, onSave, onBack).invoke(this)
            }
        }
    }

    /**
     * The transaction could not be read: the fail texts and a back button that cancels.
     */
    @Composable
    private fun ErrorContent() {
        // The locale from the current context picks the strings shown below.
        val locale = LocaleUtils.getLocale(LocalContext.current)
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = 48.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_error),
                contentDescription = "",
                tint = KitColorsLocal.current.error,
                modifier = Modifier.size(64.dp)
            )
            Text(text = LocalizedStrings["bill_fail", locale], color = KitColorsLocal.current.error)
            Text(text = LocalizedStrings["bill_fail_subtitle", locale], color = KitColorsLocal.current.textColor)
            Spacer(modifier = Modifier.height(16.dp))
            CancelButton(LocalizedStrings["back", locale], SolidColor(KitColorsLocal.current.textColor), KitColorsLocal.current.textColor) {
                // activity is null once the fragment is detached, and the safe calls then do
                // nothing.
                activity?.setResult(Activity.RESULT_CANCELED)
                activity?.finish()
            }
        }
    }
}

/**
 * The whole result screen in the kit's theme.
 */
@Composable
fun ResultScreen(fragment: TransactionFragment) {
    // The white Box fills the screen behind whatever ScaffoldLambda draws.
    Box(modifier = Modifier.fillMaxSize().background(Color.White)) {
        ScaffoldLambda(fragment).invoke()
    }
}
