package kz.rallemex.storage.androidsdk.sdk.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forms.LocalizedStrings
import app.support.parseColor
import app.ui.compose.CloseSheetLambda
import app.ui.compose.DismissSheetLambda
import app.ui.compose.RemoveCardLambda
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard

/**
 * Reads the Launcher that the form put in the sheet's arguments under "launcher".
 */
class LauncherInitializer(
    private val sheet: CardPickerBottomSheet
) : () -> CardPickerBottomSheet.Launcher {
    override fun invoke(): CardPickerBottomSheet.Launcher =
        sheet.requireArguments().getParcelable("launcher")!!
}

/**
 * A tap on a saved card's row picks it, then dismisses the sheet.
 */
class CardClickAction(
    private val onCardSelected: (String, String) -> Unit,
    private val savedCard: SavedCard,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onCardSelected(savedCard.cardToken, savedCard.maskedPan)
        onDismiss()
    }
}

/**
 * The sheet's cancel row: closes the sheet without a choice.
 */
class FooterContent(
    private val sheet: CardPickerBottomSheet,
    private val locale: String
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clickable(onClick = CloseSheetLambda(sheet)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = LocalizedStrings["cancel", locale],
                fontSize = 14.sp,
                color = parseColor(sheet.launcher.transactionDescription.inputLabelColor)
            )
        }
    }
}

/**
 * The row of the saved card at index: picking it goes to the sheet's onCardSelected, a confirmed
 * removal to RemoveCardLambda.
 */
class CardListItemContent(
    private val sheet: CardPickerBottomSheet,
    private val state: MutableState<List<SavedCard>>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        ShowCard(
            onCardSelected = sheet.onCardSelected,
            onConfirm = RemoveCardLambda(sheet, state),
            savedCard = state.value[index],
            launcher = sheet.launcher,
            onDismiss = DismissSheetLambda(sheet)
        )
    }
}
