/*
 * Renders the receipt-style detail block for a successful, non-card-link transaction and renders
 * nothing for any other status or type. Labels are looked up in the device locale. Each value is
 * taken from the model, and the date is first turned from a UTC timestamp into device local time
 * by a private helper. The rows sit between two dividers, followed by the payment organisation
 * line.
 */
package status

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locale.LocaleUtils
import app.forms.LocalizedStrings
import app.support.parseColor
import components.TransactionInfoRow
import components.Divider
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.TimeZone
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.TransactionType
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel

class TransactionDetailsContent(private val model: TarlanTransactionDescriptionModel) {
    @Composable
    @SuppressLint("SimpleDateFormat")
    operator fun invoke(scope: ColumnScope) = with(scope) {

        // This grey is shared by both dividers, every row's line colour and the footer text, so
        // changing it here restyles all of them.
        val backgroundColor = Color(0xFF555555)
        val context = LocalContext.current
        // The same language value is passed to every LocalizedStrings lookup, so all labels come
        // from a single locale.
        val language = LocaleUtils.getLocale(context)

        // When this guard fails, the method emits no spacers, dividers or rows at all.
        if (model.status == TarlanTransactionStatusModel.Success && model.type != TransactionType.CardLink) {
            Spacer(Modifier.size(32.dp))
            Divider(backgroundColor)

            // Pairs are label to value and appear in this list order. The amount and fee are
            // printed raw with the tenge sign appended, with no number formatting. A null dateTime
            // becomes an empty string, which the converter fails to parse and so returns
            // unchanged.
            listOf(
                LocalizedStrings.get("order_number", language) to model.transactionId.toString(),
                LocalizedStrings.get("amount", language) to "${model.orderAmount}₸",
                LocalizedStrings.get("fee", language) to "${model.upperCommissionAmount}₸",
                LocalizedStrings.get("date", language) to convertUtcToLocalTime(
                    model.dateTime ?: ""
                ),
                LocalizedStrings.get("bank", language) to model.acquirerName.toString()
            ).forEach { (key, value) ->

                Box(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // Values are coloured from the model's mainFormColor, passed through
                    // parseColor.
                    TransactionInfoRow(
                        label = key,
                        value = value,
                        valueColor = parseColor(model.mainFormColor),
                        lineColor = backgroundColor
                    )
                }
            }
            Spacer(Modifier.size(16.dp))
            // A null payment organisation yields empty text, but the spacers around it are still
            // laid out.
            Text(
                text = model.paymentOrganization ?: "",
                modifier = Modifier.align(Alignment.CenterHorizontally),
                color = backgroundColor,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W500,
                    color = backgroundColor
                )
            )
            Spacer(Modifier.size(16.dp))
            Divider(backgroundColor)
        }
    }

    /**
     * New formatters are built on each call, so no SimpleDateFormat instance is shared, since that
     * class is not thread-safe.
     */
    @SuppressLint("SimpleDateFormat")
    private fun convertUtcToLocalTime(utcDateTime: String): String {
        // The input has to match this pattern, including milliseconds and a literal Z, or it is
        // shown as it is. The fixed UTC zone is what makes that Z mean UTC.
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        // The ParsePosition overload returns null on failure instead of throwing. It also reads
        // only a matching prefix, so text after the pattern is ignored.
        val parsedDate = utcFormat.parse(utcDateTime, ParsePosition(0)) ?: return utcDateTime

        val localFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The device time zone is read on every call. For example, a time part of 10:00:00.000Z
        // becomes 15:00:00 on a device set to UTC+5.
        localFormat.timeZone = TimeZone.getDefault()

        // The output drops the milliseconds and the T separator and carries no zone marker.
        return localFormat.format(parsedDate)
    }
}
