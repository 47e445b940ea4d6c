/*
 * Renders one centred subtitle below a transaction status. The model's status and type ordinals
 * are looked up in StatusAndTypeTable, and the codes that come back pick one of three texts: a
 * localized card-link success line, the total amount in large gradient text, or a localized
 * failure line. The locale is read once from the current context and used for every
 * LocalizedStrings lookup.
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
import app.forms.toTextGradient
import app.locale.LocaleUtils
import app.ui.theme.KitColorsLocal
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

/**
 * Must be called inside a Column, because each Text centres itself with ColumnScope's align; every
 * path emits exactly one Text.
 */
@Composable
fun ColumnScope.SubtitleComposable(descriptionModel: TarlanTransactionDescriptionModel) {
    // Fixed grey passed as the explicit color argument of the card-link success text.
    val secondaryTextColor = Color(0xFF555555)
    // Reading LocalContext.current needs a composition, which is why the locale is resolved here
    // rather than outside the composable.
    val locale = LocaleUtils.getLocale(LocalContext.current)

    // The status code is keyed by the enum ordinal, so reordering the enum's constants changes
    // which branch runs; any code other than 1, 2 or 3 reaches the final else.
    when (StatusAndTypeTable.statusMap[descriptionModel.status.ordinal]) {
        1 -> {
            // Under status code 1, type code 1 shows the card-link message and every other type
            // shows the amount.
            when (StatusAndTypeTable.typeMap[descriptionModel.type.ordinal]) {
                1 -> {
                    Text(
                        text = LocalizedStrings.get("bill_card_link_success_subtitle", locale),
                        color = secondaryTextColor,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = KitColorsLocal.current.success,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
                else -> {
                    // The amount is totalAmount's string form followed by the tenge sign, so a
                    // value printing as 1500 shows as 1500₸; the brush from toTextGradient paints
                    // the glyphs, since the style sets no color.
                    Text(
                        text = "${descriptionModel.totalAmount}\u20b8",
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            fontSize = 32.sp,
                            fontWeight = FontWeight.W700,
                            brush = descriptionModel.toTextGradient()
                        ),
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                    )
                }
            }
        }

        // Status code 2 shows the failure subtitle without looking at the type.
        2 -> {
            Text(
                text = LocalizedStrings.get("bill_fail_subtitle", locale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KitColorsLocal.current.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }

        3 -> {
            // Status code 3 shows the same card-link text as code 1 for type code 1, but shows the
            // failure subtitle instead of the amount for other types.
            when (StatusAndTypeTable.typeMap[descriptionModel.type.ordinal]) {
                1 -> {
                    Text(
                        text = LocalizedStrings.get("bill_card_link_success_subtitle", locale),
                        color = secondaryTextColor,
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = KitColorsLocal.current.success,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
                else -> {
                    Text(
                        text = LocalizedStrings.get("bill_fail_subtitle", locale),
                        textAlign = TextAlign.Center,
                        style = TextStyle(
                            color = KitColorsLocal.current.textColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400
                        ),
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                }
            }
        }

        else -> {
            // Unmapped status codes fall back to the same failure subtitle as code 2.
            Text(
                text = LocalizedStrings.get("bill_fail_subtitle", locale),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KitColorsLocal.current.textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400
                ),
                modifier = Modifier.align(Alignment.CenterHorizontally)
            )
        }
    }
}
