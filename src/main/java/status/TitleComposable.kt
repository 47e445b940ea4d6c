/*
 * Builds the title line of a transaction status screen as a composable lambda whose receiver is a
 * Column's scope, so it can centre itself with align. Each time it composes, it reads the current
 * Android context to resolve a locale. It then draws exactly one centred Text, chosen by the
 * transaction status and, for Success and Refund, also by the transaction type. Text comes either
 * from LocalizedStrings by key or straight from the model's store name. Colours come from
 * KitColorsLocal or a fixed grey.
 */
package status

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.forms.LocalizedStrings
import app.locale.LocaleUtils
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import app.ui.theme.KitColorsLocal

// Title text chosen by the transaction status and, for some statuses, by the transaction type
internal fun TitleComposable(
    model: TarlanTransactionDescriptionModel,
): @Composable (ColumnScope.() -> Unit) = {
    val borderColor = Color(0xFF555555)
    val context = LocalContext.current
    val locale = LocaleUtils.getLocale(context)
    when (model.status) {
        // A successful transaction splits on type: a card link gets a localized confirmation
        // heading, and every other type shows the store name instead.
        TarlanTransactionStatusModel.Success -> {
            when (model.type) {
                TarlanTransactionDescriptionModel.TransactionType.CardLink -> {
                    // Bold 14sp heading, the same size and weight as the fail headings, so a
                    // card-link title and a failure title line up visually.
                    Text(
                        text = LocalizedStrings.get("bill_card_link_success", locale),
                        color = borderColor,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            color = KitColorsLocal.current.linkColor
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }

                else -> {
                    // Non-card-link successes show the model's store name as it stands, with no
                    // localization and smaller and lighter (12sp, W400) than every other branch,
                    // with the grey in both the argument and the style.
                    Text(
                        text = model.storeName,
                        color = borderColor,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontWeight = FontWeight.W400,
                            fontSize = 12.sp,
                            color = borderColor
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
        TarlanTransactionStatusModel.Fail -> {
            // There is no color argument here, so the style's error colour is the colour drawn.
            Text(
                text = LocalizedStrings.get("bill_fail", locale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    color = KitColorsLocal.current.error
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
        // A refund of a card link uses the success wording, so it reads the same as a successful
        // link; a refund of any other type shows the fail text.
        TarlanTransactionStatusModel.Refund -> {
            when (model.type) {
                TarlanTransactionDescriptionModel.TransactionType.CardLink -> {
                    // Matches the Success card-link Text above in key, size, weight and colours,
                    // so both statuses render the same title for a card link.
                    Text(
                        text = LocalizedStrings.get("bill_card_link_success", locale),
                        color = borderColor,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            color = KitColorsLocal.current.linkColor
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }

                else -> {
                    // The error colour is passed both as the colour argument and in the style, so
                    // the text is drawn in that colour whichever of the two Text gives priority.
                    Text(
                        text = LocalizedStrings.get("bill_fail", locale),
                        color = KitColorsLocal.current.error,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W700,
                            color = KitColorsLocal.current.error
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
        }
        else -> {
            // Any status not matched above falls back to the fail text in the error colour, with
            // the argument and style colours agreeing.
            Text(
                text = LocalizedStrings.get("bill_fail", locale),
                color = KitColorsLocal.current.error,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W700,
                    color = KitColorsLocal.current.error
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}
