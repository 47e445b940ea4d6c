/*
 * Draws the buttons at the foot of the status screen: a back button always, and a save button
 * above it only while the status is InProgress. Both buttons take their labels from
 * LocalizedStrings in the context's locale. Both take their gradient and text color from the same
 * description model, so they look alike. The callbacks given to the constructor are passed
 * straight to onClick.
 */
package status

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import app.forms.LocalizedStrings
import app.forms.toFormGradient
import app.locale.LocaleUtils
import app.support.parseColor
import app.ui.CancelButton

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel

internal class ActionButtonsLambda(
    private val descriptionModel: TarlanTransactionDescriptionModel,
    private val onSave: () -> Unit,
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        val context = LocalContext.current
        // The locale is read on each composition, so both labels always use the same one.
        val locale = LocaleUtils.getLocale(context)

        // Only InProgress adds the save button and its 16dp gap. Any other status leaves just 8dp
        // above the back button.
        when (descriptionModel.status) {
            TarlanTransactionStatusModel.InProgress -> {
                Spacer(modifier = Modifier.height(8.dp))
                CancelButton(
                    buttonText = LocalizedStrings.get("save_bill", locale),
                    gradientButton = descriptionModel.toFormGradient(),
                    textColor = parseColor(descriptionModel.mainFormColor),
                    onClick = onSave
                )
                Spacer(modifier = Modifier.height(16.dp))
            }

            else -> {
                Spacer(modifier = Modifier.height(8.dp))
            }
        }

        CancelButton(
            buttonText = LocalizedStrings.get("back", locale),
            gradientButton = descriptionModel.toFormGradient(),
            textColor = parseColor(descriptionModel.mainFormColor),
            onClick = onBack
        )
    }
}
