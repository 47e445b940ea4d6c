/*
 * Shared Compose pieces for the payment screens: a payment-method tab row, a labelled text field
 * with an input filter and an error line, pay and cancel buttons, a secure-payment footer and a
 * language picker. Each takes its values and colours as parameters and reports user actions
 * through callbacks. Only TitleBar keeps state of its own, the open flag of its menu. Texts from
 * LocalizedStrings use the locale code the caller passes in.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Lock
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.forms.LocalizedStrings

/**
 * These colours are fixed rather than read from a description, so error lines and the footer look
 * the same under any theme.
 */
private val ErrorRed = Color(0xFFC62828)
private val FooterGrey = Color(0xFF9E9E9E)

/** One tab of [PaymentTabRow]: its title and icon. */
data class PaymentCardTab(val title: String, val icon: Painter)

/** A full-width row of equal-width payment method tabs with an indicator under the selected one. */
@Composable
fun PaymentTabRow(
    brush: Brush,
    selectedTextColor: Color,
    unselectedTextColor: Color,
    selectedBackgroundColor: Color,
    unselectedBackgroundColor: Color,
    selectedIndex: Int,
    indicatorColor: Color,
    onTabSelected: (Int) -> Unit,
    tabs: List<PaymentCardTab>
) {
    // Clipping before the background cuts every tab background and the indicator to the row's
    // rounded corners.
    val rowShape = RoundedCornerShape(10.dp)
    Row(
        modifier = Modifier.fillMaxWidth().clip(rowShape).background(brush, rowShape),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each tab gets weight(1f), so n tabs split the width equally; with two tabs, each gets
        // half. A selectedIndex outside the list, such as -1, simply leaves every tab unselected.
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            val textColor = if (selected) selectedTextColor else unselectedTextColor
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(if (selected) selectedBackgroundColor else unselectedBackgroundColor)
                    .clickable(role = Role.Tab) { onTabSelected(index) }
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Color.Unspecified keeps the painter's own colours instead of tinting the
                    // icon with the content colour.
                    Icon(
                        painter = tab.icon,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = Color.Unspecified
                    )
                    Spacer(Modifier.width(6.dp))
                    // One line with an ellipsis keeps a long localized title from making its tab
                    // taller than the others.
                    Text(
                        text = tab.title,
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.W600 else FontWeight.W400,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The indicator is aligned to the bottom of the tab's Box and drawn over its
                // content, 2dp high across the full tab width.
                if (selected) {
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(2.dp)
                            .background(indicatorColor)
                    )
                }
            }
        }
    }
}

/** A single-line text field on a gradient background with a label, an input filter and an error line. */
@Composable
fun LabeledTextField(
    modifier: Modifier = Modifier,
    textColor: Color,
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    label: String,
    brush: Brush,
    labelColor: Color,
    isError: Boolean,
    errorText: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    inputFilter: (Char) -> Boolean = { true },
    visualTransformation: VisualTransformation = VisualTransformation.None,
    enabled: Boolean = true
) {
    // One shape is used for both the field's background and its own outline, so the two match.
    val shape = RoundedCornerShape(8.dp)
    Column(modifier = Modifier.fillMaxWidth()) {
        // Characters rejected by inputFilter are removed before the caller sees the change. For
        // example, with Char::isDigit, typing "12a3" passes on "123". The default filter keeps
        // everything. Every indicator colour is transparent, so no underline is drawn. A disabled
        // field shows its text at half alpha.
        TextField(
            value = value,
            onValueChange = { onValueChange(it.copy(text = it.text.filter(inputFilter))) },
            modifier = modifier.fillMaxWidth().background(brush, shape),
            enabled = enabled,
            label = { Text(label, color = labelColor) },
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            singleLine = true,
            shape = shape,
            colors = TextFieldDefaults.textFieldColors(
                textColor = textColor,
                disabledTextColor = textColor.copy(alpha = 0.5f),
                backgroundColor = Color.Transparent,
                cursorColor = textColor,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent
            )
        )
        // Both conditions are needed, so a field can be marked as an error without a message of
        // its own, as the year field is.
        if (isError && errorText.isNotEmpty()) {
            Text(
                text = errorText,
                modifier = Modifier.padding(start = 12.dp, top = 4.dp),
                color = ErrorRed,
                fontSize = 12.sp
            )
        }
    }
}

/** The full-width pay button; clickable only when [enabled], half transparent otherwise. */
@Composable
fun PayButton(
    text: String,
    backgroundColor: Brush,
    contentColor: Color,
    backgroundBorder: Color,
    isCardLinkMode: Boolean,
    enabled: Boolean,
    onPayClick: () -> Unit
) {
    // Card-link mode uses 12dp corners. Otherwise the radius is 26dp, half of the 52dp height,
    // which gives a pill.
    val shape = RoundedCornerShape(if (isCardLinkMode) 12.dp else 26.dp)
    // Alpha dims the whole button, text included. clickable with enabled false ignores taps and
    // reports the button as disabled to accessibility services.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .alpha(if (enabled) 1f else 0.5f)
            .clip(shape)
            .background(backgroundColor, shape)
            .border(1.dp, backgroundBorder, shape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onPayClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = contentColor, fontSize = 16.sp, fontWeight = FontWeight.W600)
    }
}

/** A full-width outlined button with a gradient border and a transparent background. */
@Composable
fun CancelButton(buttonText: String, gradientButton: Brush, textColor: Color, onClick: () -> Unit) {
    // The border is drawn with a brush, so the outline carries the gradient while the inside stays
    // transparent.
    val shape = RoundedCornerShape(12.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(shape)
            .background(Color.Transparent, shape)
            .border(1.dp, gradientButton, shape)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(text = buttonText, color = textColor, fontSize = 15.sp)
    }
}

/** A small centred "Secure payment" footer with a lock icon, in the form's [locale]. */
@Composable
fun KitCompanyLogo(locale: String) {
    // The top padding is inside fillMaxWidth, so the footer keeps its 16dp gap above regardless of
    // the row's width.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Outlined.Lock,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = FooterGrey
        )
        Spacer(Modifier.width(4.dp))
        Text(text = LocalizedStrings["secure_payment", locale], color = FooterGrey, fontSize = 11.sp)
    }
}

/** The current language code; clicking it opens a menu to pick "ru", "kk" or "en" via [onClick]. */
@Composable
fun TitleBar(onClick: (String) -> Unit, title: String, color: Color) {
    // remember keeps the open flag across recompositions, but it resets to closed if TitleBar
    // leaves the composition.
    var expanded by remember { mutableStateOf(false) }
    Box {
        // The code is shown uppercased, so "kk" reads "KK". clickable sits before padding, so the
        // 8dp padding is part of the tap area.
        Text(
            text = title.uppercase(),
            modifier = Modifier.clickable { expanded = true }.padding(8.dp),
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.W600
        )
        // A tap outside the menu or the back key closes it through onDismissRequest without
        // calling onClick.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Only these three codes are offered. A pick closes the menu first and then calls
            // onClick, even when the code equals the current title.
            listOf("ru", "kk", "en").forEach { code ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onClick(code)
                }) {
                    Text(text = code.uppercase())
                }
            }
        }
    }
}
