/*
 * Draws pieces of the transaction receipt: a full-width label/value row and a thin separator line,
 * with every colour passed in by the caller.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A label/value line of the transaction details, label on the left and value on the right. */
@Composable
fun TransactionInfoRow(label: String, value: String, valueColor: Color, lineColor: Color) {
    // The 8.dp vertical padding spaces stacked rows, and centring lines up label and value when
    // one of them wraps onto more lines than the other.
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the value does not take, so the value sits at
        // the right edge and a long label wraps instead of pushing it off.
        Text(text = label, modifier = Modifier.weight(1f), color = lineColor, fontSize = 13.sp)
        // Having no weight, the value is measured at its own width first; end alignment keeps it
        // flush right if it wraps.
        Text(
            text = value,
            color = valueColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.W600,
            textAlign = TextAlign.End
        )
    }
}

/** A full-width 1.dp horizontal line in [color]. */
@Composable
fun Divider(color: Color) {
    // A fixed-height Box with a background draws the line, so no Material divider is needed.
    Box(Modifier.fillMaxWidth().height(1.dp).background(color))
}
