/*
 * Shows saved cards in a material bottom sheet whose whole content is drawn with Compose. The
 * caller assigns the three callbacks. The card data comes from launcher, which is resolved lazily
 * on first read. ViewContent reads launcher to seed the card list state and to build the
 * background gradient, and the add-card row reads it for its text color. Rows report back through
 * the callbacks, so any callback left unset falls back to its no-op default.
 */
package kz.rallemex.storage.androidsdk.sdk.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.forms.toFormGradient
import app.locale.LocaleUtils
import app.ui.compose.CardListContent
import app.ui.compose.SheetContentLambda
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.parcelize.Parcelize
import kz.rallemex.storage.androidsdk.R
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import android.os.Parcelable

class CardPickerBottomSheet : BottomSheetDialogFragment() {
    
    /**
     * Defaults do nothing, so a sheet shown without assigning these ignores removals, add-card
     * clicks and selections.
     */
    var onCardRemoved: (String, String) -> Unit = { _, _ -> }
    var onAddCardClick: () -> Unit = {}
    var onCardSelected: (String, String) -> Unit = { _, _ -> }

    val launcher by lazy(LauncherInitializer(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because the dialog fragment applies its style when it builds the dialog,
        // which happens after this call.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composable is produced from this sheet instance and invoked inside setContent.
            setContent { SheetContentLambda(this@CardPickerBottomSheet)() }
        }
    }

    companion object {
        private var sheetCounter = 0

        /**
         * The sheet's content: the handle, the add-card row, the footer and one row per saved card.
         */
        @Composable
        fun ViewContent(sheet: CardPickerBottomSheet) {
            // Seeded once from sheet.launcher.savedCards and kept across recompositions;
            // CardListContent receives the state, not a copy of the list.
            val savedCards = remember { mutableStateOf(sheet.launcher.savedCards) }
            val locale = LocaleUtils.getLocale(LocalContext.current)

            val gradientBrush = sheet.launcher.transactionDescription.toFormGradient()

            // Only the top corners are rounded, to 16 dp. Rows are separated by 1 dp gaps through
            // which the gradient background shows.
            LazyColumn(
                modifier = Modifier
                    .background(
                        brush = gradientBrush,
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp,
                        )
                    ),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CardListContent(
                    sheet,
                    locale,
                    savedCards
                ).invoke(this)
            }
        }
    }

    /**
     * Parcelable pairing of a transaction description with its saved cards.
     */
    @Parcelize
    data class Launcher(
        val transactionDescription: TarlanTransactionDescriptionModel,
        val savedCards: List<TarlanTransactionDescriptionModel.SavedCard>
    ) : Parcelable
}
