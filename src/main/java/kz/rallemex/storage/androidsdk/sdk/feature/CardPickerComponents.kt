/*
 * Renders one saved-card row in a card picker as a 48dp full-width box that stacks four fading
 * layers, driven by two remembered flags. isSelected chooses between the masked number and the
 * removal text, and isExpanded chooses between the delete icon and the cancel and confirm icons.
 * The row starts with both flags false, so it first shows the masked number and the delete icon.
 * ShowCard owns the flags and passes them down as MutableState, so the child composables read and
 * write the same state.
 */
package kz.rallemex.storage.androidsdk.sdk.feature

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forms.LocalizedStrings
import app.locale.LocaleUtils
import app.support.parseColor
import app.ui.compose.SetTrueLambda
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard

@Composable
fun ShowCard(
    onCardSelected: (String, String) -> Unit,
    onConfirm: (String, String) -> Unit,
    savedCard: SavedCard,
    launcher: CardPickerBottomSheet.Launcher,
    onDismiss: () -> Unit
) {
    // The locale is read from the current context and used only to look up the localized removal
    // label.
    val locale = LocaleUtils.getLocale(LocalContext.current)

    // remember keeps both flags across recompositions, but they start again at false when the row
    // leaves composition and comes back.
    val isExpanded = remember { mutableStateOf(false) }
    val isSelected = remember { mutableStateOf(false) }
    // This scope is tied to the row's composition, so coroutines launched through it by the
    // confirm action are cancelled when the row is removed.
    val scope = rememberCoroutineScope()

    // Darker overlay while the row is expanded
    val overlayColor = Color.Black.copy(alpha = if (isExpanded.value) 0.4f else 0.2f)


    // A tap anywhere on the box goes to CardClickAction, which gets onCardSelected, the card and
    // onDismiss but not onConfirm.
    Box(
        modifier = Modifier
            .height(48.dp)
            .fillMaxWidth()
            .clickable(
                onClick = CardClickAction(
                    onCardSelected,
                    savedCard,
                    onDismiss
                )
            )
            .background(overlayColor),
        contentAlignment = Alignment.TopStart
    ) {

        // This layer and the next use opposite isSelected conditions and share the centre
        // position, so one text shows at rest and the two cross-fade in place.
        AnimatedVisibility(
            visible = isSelected.value,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            SelectedCardContent(locale, launcher)
        }

        AnimatedVisibility(
            visible = !isSelected.value,
            modifier = Modifier.align(Alignment.Center),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CardPickerContent(savedCard, launcher)
        }

        // The icon layers are not exact opposites: when the row is both expanded and selected,
        // neither the delete icon nor the cancel and confirm row is shown.
        AnimatedVisibility(
            visible = isExpanded.value.not(),
            modifier = Modifier.align(Alignment.CenterStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            ExpandedCardContent(isExpanded)
        }

        AnimatedVisibility(
            visible = isExpanded.value && !isSelected.value,
            modifier = Modifier.align(Alignment.CenterStart),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // CardPickerRowContent extends AnimatedVisibilityScope, so it can only be called from
            // inside AnimatedVisibility content like this block.
            CardPickerRowContent(isExpanded, scope, isSelected, onConfirm, savedCard)
        }
    }
}

/**
 * Shown in place of a card whose removal was confirmed.
 */
@Composable
fun SelectedCardContent(locale: String, launcher: CardPickerBottomSheet.Launcher) {
    // Both text layers take their colour from inputLabelColor, so the cross-fade does not change
    // the text colour.
    Text(
        text = LocalizedStrings["delete_card", locale],
        fontSize = 14.sp,
        color = parseColor(launcher.transactionDescription.inputLabelColor)
    )
}

/**
 * The saved card's masked number.
 */
@Composable
fun CardPickerContent(savedCard: SavedCard, launcher: CardPickerBottomSheet.Launcher) {
    Text(
        text = savedCard.maskedPan,
        fontSize = 14.sp,
        color = parseColor(launcher.transactionDescription.inputLabelColor)
    )
}

/**
 * The delete icon at the row's start; a tap expands the row to its cancel and confirm icons.
 */
@Composable
fun ExpandedCardContent(isExpanded: MutableState<Boolean>) {
    // The click handler is remembered with isExpanded as its key, so the same handler object is
    // reused until a different state object is passed in.
    Icon(
        imageVector = Icons.Outlined.Delete,
        contentDescription = "",
        modifier = Modifier
            .padding(8.dp)
            .clickable(onClick = remember(isExpanded) { SetTrueLambda(isExpanded) })
    )
}
