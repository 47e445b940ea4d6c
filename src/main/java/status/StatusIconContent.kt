/*
 * Picks and draws one centred 64 dp status image for a transaction inside a Compose column,
 * choosing it from the model's status and, for some statuses, its transaction type. The model is
 * fixed at construction, and each call to invoke reads it again during composition. Every branch
 * draws exactly one element. Most branches draw a tinted vector icon. A successful transaction
 * that is not a card link instead loads a remote logo.
 */
package status

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import kz.rallemex.storage.androidsdk.R
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.TransactionType
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import app.ui.theme.KitColorsLocal

class StatusIconContent(private val model: TarlanTransactionDescriptionModel) {
    /**
     * The body runs with the ColumnScope as receiver, which is what makes
     * align(Alignment.CenterHorizontally) available, so this can only be called from inside a
     * Column's content.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) = with(scope) {
        // Statuses not named below fall to the else branch and show the error icon.
        when (model.status) {
            TarlanTransactionStatusModel.Success -> {
                // A successful card link gets the fixed success icon. Other successful types load
                // the logo from TarlanInstance.provideImage(model.logoFilePath), and the same
                // placeholder drawable is shown both while loading and when loading fails.
                if (model.type == TransactionType.CardLink)
                    Icon(
                        painter = painterResource(id = R.drawable.ic_success),
                        contentDescription = "",
                        tint = KitColorsLocal.current.success,
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .size(64.dp)
                    )
                else
                    AsyncImage(
                        model = TarlanInstance.provideImage(model.logoFilePath),
                        contentDescription = "",
                        modifier = Modifier
                            .size(64.dp)
                            .align(Alignment.CenterHorizontally),
                        placeholder = painterResource(id = R.drawable.ic_error_placaholder),
                        error = painterResource(id = R.drawable.ic_error_placaholder)
                    )
            }

            // A partial success always shows the warning icon, whatever the transaction type.
            TarlanTransactionStatusModel.PartialSuccess -> {
                Icon(
                    painter = painterResource(id = R.drawable.ic_warrning),
                    contentDescription = "",
                    tint = KitColorsLocal.current.warning,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(64.dp)
                )
            }

            // For a refund, the painter and the tint test the same CardLink condition, so the icon
            // and its colour change together: card links show success and every other type shows
            // error.
            TarlanTransactionStatusModel.Refund -> {
                Icon(
                    painter = painterResource(
                        id = if (model.type == TransactionType.CardLink) R.drawable.ic_success
                        else R.drawable.ic_error
                    ),
                    contentDescription = "",
                    tint = if (model.type == TransactionType.CardLink) KitColorsLocal.current.success
                    else KitColorsLocal.current.error,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(64.dp)
                )
            }
            else -> {
                // This fallback covers every status other than Success, PartialSuccess and Refund.
                Icon(
                    painter = painterResource(id = R.drawable.ic_error),
                    contentDescription = "",
                    tint = KitColorsLocal.current.error,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .size(64.dp)
                )
            }
        }
    }
}
