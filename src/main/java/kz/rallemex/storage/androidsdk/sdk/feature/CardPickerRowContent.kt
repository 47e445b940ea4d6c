/*
 * Draws the cancel and confirm icons that replace the delete icon while a card row is expanded.
 * Both icons write through MutableState objects owned by the caller, which in ShowCard are
 * isExpanded and isSelected. Any change they make there is seen at once by the parent's fading
 * layers.
 */
package kz.rallemex.storage.androidsdk.sdk.feature

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.compose.ConfirmCardLambda
import app.ui.compose.SetFalseLambda
import kotlinx.coroutines.CoroutineScope
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard

@Composable
fun AnimatedVisibilityScope.CardPickerRowContent(
    expandedState: MutableState<Boolean>,
    scope: CoroutineScope,
    confirmedState: MutableState<Boolean>,
    onConfirm: (String, String) -> Unit,
    savedCard: SavedCard
) {
    // The Row aligns to the top, but each icon overrides this with CenterVertically so the pair
    // lines up with the 48dp row.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // Cancel: collapses the row
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = "",
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.CenterVertically)
                .clickable(onClick = remember(expandedState) { SetFalseLambda(expandedState) })
        )

        // Confirm: hands the card to the confirm callback
        Icon(
            imageVector = Icons.Outlined.Done,
            contentDescription = "",
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.CenterVertically)
                .clickable(
                    onClick = ConfirmCardLambda(
                        confirmedState,
                        expandedState,
                        onConfirm,
                        scope,
                        savedCard
                    )
                )
        )
    }
}
