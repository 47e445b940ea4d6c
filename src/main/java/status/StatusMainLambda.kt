/*
 * Lays out the top of the status screen as a column aligned to the top and start. It holds a
 * status icon, title, subtitle and transaction details. All four are built from the same
 * description model and separated by spacers.
 */
package status

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

internal class StatusMainLambda(
    private val fragment: TransactionFragment,
    private val descriptionModel: TarlanTransactionDescriptionModel
) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // size also sets a width, but inside the Column only its 32dp height adds space above
            // the icon.
            Spacer(modifier = Modifier.size(32.dp))
            StatusIconContent(descriptionModel)(this)
            Spacer(modifier = Modifier.size(8.dp))
            TitleComposable(descriptionModel)(this)
            // These 8dp gaps use height alone, so they add vertical space and no fixed width.
            Spacer(modifier = Modifier.height(8.dp))
            SubtitleComposable(descriptionModel)
            Spacer(modifier = Modifier.height(8.dp))
            TransactionDetailsContent(descriptionModel)(this)
        }
    }
}
