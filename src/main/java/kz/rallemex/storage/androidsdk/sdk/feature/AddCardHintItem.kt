package kz.rallemex.storage.androidsdk.sdk.feature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forms.LocalizedStrings
import app.support.parseColor
import app.ui.compose.DismissAfterCallbackLambda

/**
 * Extension on the sheet so it can reach its add-card action and launcher directly. The whole 48 dp
 * row is clickable, not just the text; a click runs onAddCardClick, then dismisses the sheet.
 */
@Composable
fun CardPickerBottomSheet.AddCardHintItem(
    locale: String,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(onClick = DismissAfterCallbackLambda(this)),
        contentAlignment = Alignment.TopStart,
    ) {
        // align(Center) overrides the box's TopStart alignment. The color string comes from the
        // transaction's inputLabelColor.
        Text(
            text = LocalizedStrings["add_card_hint", locale],
            modifier = Modifier.align(Alignment.Center),
            fontSize = 14.sp,
            fontWeight = FontWeight.W400,
            color = parseColor(launcher.transactionDescription.inputLabelColor)
        )
    }
}
