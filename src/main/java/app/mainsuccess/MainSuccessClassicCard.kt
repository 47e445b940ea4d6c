/*
 * Draws the card-entry block of the payment form as a stateless composable. Field values,
 * validation states, the saved-card list and the picked flag all come from the caller, and each
 * edit goes back through the on… callbacks, so the caller owns the state and recomposes with new
 * values. The number row shows either the typed number under card-number masking or, once a saved
 * card is picked, the saved number as read-only text. The expiry, CVV and holder fields need
 * controller.isNotOut and no picked card. The save-card checkbox also needs controller.showForm.
 * The arrow builds a CardPickerBottomSheet and wires its selection, removal and add-card callbacks
 * back to the caller. GooglePayButton is a separate pill-shaped button.
 */
package app.mainsuccess

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import app.forms.CardFieldValidation
import app.forms.LocalizedStrings
import app.forms.cardExpiryError
import app.forms.cardHolderError
import app.forms.cardNumberError
import app.forms.cvvError
import app.forms.toFormGradient
import app.forms.toInputGradient
import app.support.parseColor
import app.ui.LabeledTextField
import app.ui.controller.TransactionFlags
import cardmask.CardNumberTransformation
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.sdk.feature.CardPickerBottomSheet

/**
 * The card part of the form: the card number (or the picked saved card), and for In and CardLink
 * the expiry, CVV and holder, plus the save-card box for In. With saved cards, the arrow opens
 * CardPickerBottomSheet.
 */
@Composable
fun MainSuccessClassicCard(
    controller: TransactionFlags,
    focusRequester: Map<String, FocusRequester>,
    transactionDescription: TarlanTransactionDescriptionModel,
    currentLocale: String,
    cardNumberTextFieldValue: TextFieldValue,
    onCardNumberChanged: (TextFieldValue) -> Unit,
    monthNumberTextFieldValue: TextFieldValue,
    onMonthNumberChanged: (TextFieldValue) -> Unit,
    yearNumberTextFieldValue: TextFieldValue,
    onYearNumberChanged: (TextFieldValue) -> Unit,
    cvvNumberTextFieldValue: TextFieldValue,
    onCvvNumberChanged: (TextFieldValue) -> Unit,
    cardHolderTextFieldValue: TextFieldValue,
    onCardHolderChanged: (TextFieldValue) -> Unit,
    savedCardNumber: TextFieldValue,
    savedCard: List<TarlanTransactionDescriptionModel.SavedCard>,
    fragmentManager: FragmentManager,
    onCardRemoved: (String) -> Unit,
    onSavedCardChanged: (String, String) -> Unit,
    onNewCardClicked: () -> Unit,
    cardExpireDateError: CardFieldValidation,
    cvvNumberError: CardFieldValidation,
    cardHolderError: CardFieldValidation,
    cardNumberError: CardFieldValidation,
    onSaveCardChanged: (Boolean) -> Unit,
    saveCard: Boolean,
    modelColor: Color,
    isSavedCardPicked: Boolean,
) {
    // The colours and the input brush come from the transaction description. They are computed on
    // each recomposition and shared by every field below, so all the inputs look alike.
    val textColor = parseColor(transactionDescription.mainTextInputColor)
    val labelColor = parseColor(transactionDescription.inputLabelColor)
    val inputBrush = transactionDescription.toInputGradient()
    // One options object serves the number, month, year and CVV fields: a numeric keyboard whose
    // Next action moves focus on. The holder field builds its own options without a keyboard type.
    val numberKeyboard = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next)

    // The background is drawn with the rounded shape before the padding, so the 4dp inset lies
    // inside the gradient.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(brush = transactionDescription.toFormGradient(), shape = RoundedCornerShape(10.dp))
            .padding(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The field's Box takes the remaining width through weight(1f). The 40dp arrow exists only
        // when there are saved cards, so without them the field spans the whole row.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A picked saved card shows its masked number and can't be edited.
            Box(modifier = Modifier.weight(1f)) {
                // getValue throws NoSuchElementException for a missing key. The caller's map must
                // hold "cardNumber", and for the full form also "monthNumber", "yearNumber",
                // "cvvNumber" and "cardHolder". With a picked card, the input is disabled, its
                // edits go to an empty lambda, and no mask is applied, so savedCardNumber is shown
                // exactly as given. isError holds for any state other than Valid.
                LabeledTextField(
                    modifier = Modifier.focusRequester(focusRequester.getValue("cardNumber")),
                    textColor = textColor,
                    value = if (isSavedCardPicked) savedCardNumber else cardNumberTextFieldValue,
                    onValueChange = if (isSavedCardPicked) { _ -> } else onCardNumberChanged,
                    label = LocalizedStrings["card_number", currentLocale],
                    brush = inputBrush,
                    labelColor = labelColor,
                    isError = cardNumberError != CardFieldValidation.Valid,
                    errorText = cardNumberError.cardNumberError(currentLocale),
                    keyboardOptions = numberKeyboard,
                    visualTransformation = if (isSavedCardPicked) VisualTransformation.None else CardNumberTransformation(),
                    enabled = !isSavedCardPicked
                )
            }
            // An empty saved-card list hides the arrow, and with it the only way this block offers
            // to open the picker.
            if (savedCard.isNotEmpty()) {
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = LocalizedStrings["card", currentLocale],
                    tint = labelColor,
                    modifier = Modifier
                        .size(40.dp)
                        .clickable {
                            // Each tap creates a new sheet. The description and the saved cards
                            // travel in the "launcher" argument bundle, while the callbacks are
                            // assigned as properties of this one instance.
                            CardPickerBottomSheet().apply {
                                arguments = bundleOf("launcher" to CardPickerBottomSheet.Launcher(transactionDescription, savedCard))
                                onCardSelected = onSavedCardChanged
                                // The sheet reports a removal with two values. Only the first, the
                                // card token, is forwarded to onCardRemoved, and the second is
                                // dropped.
                                this.onCardRemoved = { cardToken, _ -> onCardRemoved(cardToken) }
                                onAddCardClick = onNewCardClicked
                            }.show(fragmentManager, "CardPickerBottomSheet")
                        }
                )
            }
        }

        // Picking a saved card hides expiry, CVV and holder altogether, not just disables them.
        // When isNotOut is false, only the number row is shown.
        if (controller.isNotOut && !isSavedCardPicked) {
            // Month, year and CVV share one row in three equal-weight boxes, each a third of the
            // width.
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Box(modifier = Modifier.weight(1f)) {
                    // The month field alone carries the expiry message produced by
                    // cardExpireDateError.cardExpiryError.
                    LabeledTextField(
                        modifier = Modifier.focusRequester(focusRequester.getValue("monthNumber")),
                        textColor = textColor,
                        value = monthNumberTextFieldValue,
                        onValueChange = onMonthNumberChanged,
                        label = LocalizedStrings["month", currentLocale],
                        brush = inputBrush,
                        labelColor = labelColor,
                        isError = cardExpireDateError != CardFieldValidation.Valid,
                        errorText = cardExpireDateError.cardExpiryError(currentLocale),
                        keyboardOptions = numberKeyboard
                    )
                }
                // The year field turns red on the same expiry error but passes an empty errorText.
                // LabeledTextField prints its error line only for non-empty text, so the expiry
                // message appears once, under the month box.
                Box(modifier = Modifier.weight(1f)) {
                    LabeledTextField(
                        modifier = Modifier.focusRequester(focusRequester.getValue("yearNumber")),
                        textColor = textColor,
                        value = yearNumberTextFieldValue,
                        onValueChange = onYearNumberChanged,
                        label = LocalizedStrings["year", currentLocale],
                        brush = inputBrush,
                        labelColor = labelColor,
                        isError = cardExpireDateError != CardFieldValidation.Valid,
                        errorText = "",
                        keyboardOptions = numberKeyboard
                    )
                }
                // The CVV field is marked and explained from its own cvvNumberError, independent
                // of the expiry state.
                Box(modifier = Modifier.weight(1f)) {
                    LabeledTextField(
                        modifier = Modifier.focusRequester(focusRequester.getValue("cvvNumber")),
                        textColor = textColor,
                        value = cvvNumberTextFieldValue,
                        onValueChange = onCvvNumberChanged,
                        label = LocalizedStrings["cvv", currentLocale],
                        brush = inputBrush,
                        labelColor = labelColor,
                        isError = cvvNumberError != CardFieldValidation.Valid,
                        errorText = cvvNumberError.cvvError(currentLocale),
                        keyboardOptions = numberKeyboard
                    )
                }
            }
            // The holder field spans the full width under the row. Its KeyboardOptions set no
            // keyboard type, so a text keyboard appears, still with the Next action.
            LabeledTextField(
                modifier = Modifier.focusRequester(focusRequester.getValue("cardHolder")),
                textColor = textColor,
                value = cardHolderTextFieldValue,
                onValueChange = onCardHolderChanged,
                label = LocalizedStrings["card_holder", currentLocale],
                brush = inputBrush,
                labelColor = labelColor,
                isError = cardHolderError != CardFieldValidation.Valid,
                errorText = cardHolderError.cardHolderError(currentLocale),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next)
            )
            // The checkbox needs controller.showForm on top of the outer condition, so it never
            // shows while a saved card is picked.
            if (controller.showForm) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The checked state comes only from saveCard. A tap calls onSaveCardChanged,
                    // and the box flips only once the caller passes the new value back.
                    Checkbox(
                        checked = saveCard,
                        onCheckedChange = onSaveCardChanged,
                        colors = CheckboxDefaults.colors(checkedColor = labelColor, uncheckedColor = modelColor)
                    )
                    // The label is plain text with no click handler, so only the box itself
                    // toggles saving.
                    Text(text = LocalizedStrings["save_card", currentLocale], color = labelColor, fontSize = 14.sp)
                }
            }
        }
    }
}

/**
 * The Google Pay tab's button.
 */
@Composable
fun GooglePayButton(onGooglePayClick: () -> Unit) {
    // A corner radius of 26dp is half the 52dp height, which makes a full pill. clickable comes
    // last in the chain, so the whole button area responds.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .background(Color.Black, RoundedCornerShape(26.dp))
            .clickable(onClick = onGooglePayClick),
        contentAlignment = Alignment.Center
    ) {
        // The label is a literal rather than a LocalizedStrings lookup, so it reads the same in
        // every language.
        Text(text = "Google Pay", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.W600)
    }
}
