/*
 * Renders a payment form for one transaction: a header with store logo, amount, order number,
 * commission and a locale picker, then either card entry or a Google Pay button, optional phone
 * and email fields, a pay button, a cancel button and a footer logo. All field values, validation
 * results and saved-card data come from the caller, and every edit or tap goes back out through a
 * callback. Only two things are held here: the chosen locale and the active tab. Changing the
 * locale in the header recomposes the screen, so every LocalizedStrings lookup below picks up the
 * new language.
 */
package app.mainsuccess

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentManager
import app.forms.CardFieldValidation
import app.forms.LocalizedStrings
import app.forms.toFormGradient
import app.forms.toInputGradient
import app.forms.toTextGradient
import app.support.parseColor
import app.locale.LocaleUtils
import app.ui.CancelButton
import app.ui.KitCompanyLogo
import app.ui.LabeledTextField
import app.ui.PayButton
import app.ui.PaymentCardTab
import app.ui.PaymentTabRow
import app.ui.TitleBar
import app.ui.controller.TransactionFlags
import kz.rallemex.storage.androidsdk.R
import kz.rallemex.storage.androidsdk.noui.TarlanInstance
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import coil.compose.AsyncImage

/**
 * Stateless for form data: each TextFieldValue is shown as given and only changes when the caller
 * feeds back the value it got from the matching on...Changed callback, so a caller that ignores a
 * callback freezes that field.
 */
@Composable
fun MainSuccessScreen(
    fragmentManager: FragmentManager,
    focusRequester: Map<String, FocusRequester>,
    orderNumber: Long,
    transactionDescription: TarlanTransactionDescriptionModel,
    mainSuccessController: TransactionFlags,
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
    phoneNumberTextFieldValue: TextFieldValue,
    onPhoneNumberChanged: (TextFieldValue) -> Unit,
    emailTextFieldValue: TextFieldValue,
    onEmailChanged: (TextFieldValue) -> Unit,
    cardNumberError: CardFieldValidation,
    cardExpError: CardFieldValidation,
    cvvNumberError: CardFieldValidation,
    emailError: CardFieldValidation,
    cardHolderError: CardFieldValidation,
    phoneError: CardFieldValidation,
    onSavedCardChanged: (String, String) -> Unit,
    onNewCardClicked: () -> Unit,
    savedCardNumber: TextFieldValue,
    onSaveCardChanged: (Boolean) -> Unit,
    saveCard: Boolean,
    savedCards: List<TarlanTransactionDescriptionModel.SavedCard>,
    isSavedCardPicked: Boolean,
    isCardLinkMode: Boolean,
    isPayEnabled: Boolean,
    onGooglePayTab: (index: Int) -> Unit,
    onGooglePayClick: () -> Unit,
    onPayClick: () -> Unit,
    onCancelClick: () -> Unit,
    onCardRemoved: (String) -> Unit,
) {
    val context = LocalContext.current
    // The initializer reads LocaleUtils only on first composition; after that only the header's
    // onLocaleChanged changes it. Plain remember does not survive activity recreation, so a
    // rotation goes back to the LocaleUtils value.
    var currentLocale by remember { mutableStateOf(LocaleUtils.getLocale(context)) }
    // Index into the tabs list below: 0 is the card tab, 1 is Google Pay. When useGooglePay is
    // false no tab row is drawn and nothing writes this value, so it stays 0 and the card form is
    // shown.
    var activeTab by remember { mutableIntStateOf(0) }
    // Shared grey used for header text, unselected tab text and the colour passed into the card
    // section.
    val secondaryTextColor = Color(0xFFB0B0B0)

    // The whole form scrolls as one column, so long layouts with saved cards plus phone and email
    // stay reachable on small screens.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The header does not store the locale; its lambda writes currentLocale here, and that one
        // state change relocalises the entire screen.
        MainSuccessHeader(
            orderNumber = orderNumber,
            model = transactionDescription,
            textColor = secondaryTextColor,
            locale = currentLocale,
            onLocaleChanged = { newLocale -> currentLocale = newLocale }
        )

        Spacer(modifier = Modifier.height(20.dp))

        if (mainSuccessController.useGooglePay) {
            // Selected tab colours and indicator come from mainFormColor via parseColor, so the
            // tab row follows the merchant's form theme.
            PaymentTabRow(
                brush = transactionDescription.toFormGradient(),
                selectedTextColor = parseColor(transactionDescription.mainFormColor),
                unselectedTextColor = secondaryTextColor,
                selectedBackgroundColor = Color.White,
                unselectedBackgroundColor = Color(0xFFECECEC),
                selectedIndex = activeTab,
                indicatorColor = parseColor(transactionDescription.mainFormColor),
                onTabSelected = { index ->
                    activeTab = index
                    onGooglePayTab(index)
                },
                tabs = listOf(
                    PaymentCardTab(
                        title = LocalizedStrings.get("card", currentLocale),
                        icon = painterResource(R.drawable.ic_card)
                    ),
                    PaymentCardTab(
                        title = LocalizedStrings.get("google_pay", currentLocale),
                        icon = painterResource(R.drawable.ic_google)
                    )
                )
            )

            Spacer(modifier = Modifier.height(16.dp))
        }

        // Relies on the card tab being first in the tabs list; reordering that list would show the
        // wrong content for each tab.
        if (activeTab == 0) {
            // Forwards the caller's state unchanged. Note the renamed parameters: savedCards goes
            // in as savedCard, cardExpError as cardExpireDateError, and the grey secondary colour
            // as modelColor.
            MainSuccessClassicCard(
                controller = mainSuccessController,
                focusRequester = focusRequester,
                transactionDescription = transactionDescription,
                currentLocale = currentLocale,
                cardNumberTextFieldValue = cardNumberTextFieldValue,
                onCardNumberChanged = onCardNumberChanged,
                monthNumberTextFieldValue = monthNumberTextFieldValue,
                onMonthNumberChanged = onMonthNumberChanged,
                yearNumberTextFieldValue = yearNumberTextFieldValue,
                onYearNumberChanged = onYearNumberChanged,
                cvvNumberTextFieldValue = cvvNumberTextFieldValue,
                onCvvNumberChanged = onCvvNumberChanged,
                cardHolderTextFieldValue = cardHolderTextFieldValue,
                onCardHolderChanged = onCardHolderChanged,
                savedCardNumber = savedCardNumber,
                savedCard = savedCards,
                fragmentManager = fragmentManager,
                onCardRemoved = onCardRemoved,
                onSavedCardChanged = onSavedCardChanged,
                onNewCardClicked = onNewCardClicked,
                cardExpireDateError = cardExpError,
                cvvNumberError = cvvNumberError,
                cardHolderError = cardHolderError,
                cardNumberError = cardNumberError,
                onSaveCardChanged = onSaveCardChanged,
                saveCard = saveCard,
                modelColor = secondaryTextColor,
                isSavedCardPicked = isSavedCardPicked,
            )
        } else {
            // On the Google Pay tab only this button stands in for card entry; payment then starts
            // from onGooglePayClick instead of onPayClick.
            GooglePayButton(onGooglePayClick = onGooglePayClick)
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Phone and email fields, shown on the card tab only
        if ((mainSuccessController.showPhone || mainSuccessController.showEmail) && activeTab == 0) {
            // The gradient box is only composed when at least one contact field is enabled, so no
            // empty coloured block appears.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        brush = transactionDescription.toFormGradient(),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(4.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Each field has its own flag, so phone and email can be shown independently
                // inside the same box.
                if (mainSuccessController.showPhone) {
                    // The focusRequester map must have a "phone" entry whenever showPhone is true,
                    // or the !! throws during composition. The inputFilter admits digits only, and
                    // a leading "* " is added to the label when requiredPhone is set.
                    LabeledTextField(
                        modifier = Modifier.focusRequester(focusRequester["phone"]!!),
                        textColor = parseColor(transactionDescription.mainTextInputColor),
                        value = phoneNumberTextFieldValue,
                        onValueChange = { onPhoneNumberChanged(it) },
                        label = (if (mainSuccessController.requiredPhone) "* " else "") +
                            LocalizedStrings.get("phone", currentLocale),
                        brush = transactionDescription.toInputGradient(),
                        labelColor = parseColor(transactionDescription.inputLabelColor),
                        isError = phoneError != CardFieldValidation.Valid,
                        errorText = when (phoneError) {
                            // Empty and Invalid both set isError and pick different messages.
                            // Valid yields an empty text with isError false, so no error is shown.
                            CardFieldValidation.Empty -> LocalizedStrings.get("phone_empty_error", currentLocale)
                            CardFieldValidation.Valid -> ""
                            CardFieldValidation.Invalid -> LocalizedStrings.get("phone_invalid_error", currentLocale)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Next),
                        inputFilter = { it.isDigit() }
                    )
                }
                // Shown whenever showEmail is set, whether or not the phone field is present.
                if (mainSuccessController.showEmail) {
                    // Needs an "email" entry in the focusRequester map, just as the phone field
                    // does. There is no inputFilter here, so any character reaches onEmailChanged
                    // and checking is left to the caller's emailError.
                    LabeledTextField(
                        modifier = Modifier.focusRequester(focusRequester["email"]!!),
                        textColor = parseColor(transactionDescription.mainTextInputColor),
                        value = emailTextFieldValue,
                        onValueChange = onEmailChanged,
                        label = (if (mainSuccessController.requiredEmail) "* " else "") +
                            LocalizedStrings.get("email", currentLocale),
                        brush = transactionDescription.toInputGradient(),
                        labelColor = parseColor(transactionDescription.inputLabelColor),
                        isError = emailError != CardFieldValidation.Valid,
                        errorText = when (emailError) {
                            // Same three-way mapping as the phone field, using the email message
                            // keys.
                            CardFieldValidation.Empty -> LocalizedStrings.get("email_empty_error", currentLocale)
                            CardFieldValidation.Valid -> ""
                            CardFieldValidation.Invalid -> LocalizedStrings.get("email_invalid_error", currentLocale)
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next)
                    )
                }
            }
        }

        // The pay button is tied to the card tab; Google Pay uses its own button above.
        if (activeTab == 0) {
            Spacer(modifier = Modifier.height(16.dp))

            PayButton(
                text = when (transactionDescription.type) {
                    TarlanTransactionDescriptionModel.TransactionType.In ->
                        "${LocalizedStrings.get("pay", currentLocale)} ${transactionDescription.totalAmount}₸"
                    TarlanTransactionDescriptionModel.TransactionType.Out ->
                        "${LocalizedStrings.get("refund", currentLocale)} ${transactionDescription.totalAmount}₸"
                    TarlanTransactionDescriptionModel.TransactionType.CardLink ->
                        LocalizedStrings.get("card_link", currentLocale)

                    else -> ""
                },
                backgroundColor = transactionDescription.toFormGradient(),
                contentColor = parseColor(transactionDescription.inputLabelColor),
                backgroundBorder = parseColor(transactionDescription.inputLabelColor),
                isCardLinkMode = isCardLinkMode,
                enabled = isPayEnabled,
                onPayClick = onPayClick
            )
        }

        // Cancel is outside the tab checks, so it is shown on both tabs.
        Spacer(modifier = Modifier.height(16.dp))
        CancelButton(
            LocalizedStrings.get("cancel", currentLocale),
            transactionDescription.toFormGradient(),
            parseColor(transactionDescription.mainFormColor),
            onCancelClick
        )

        // Receives the current locale so the footer follows the header's language choice.
        KitCompanyLogo(currentLocale)
    }
}

/**
 * Draws one row: a fixed 64dp logo, a flexible text column, then the locale picker at the trailing
 * end. It holds no state; the shown locale is whatever the caller passes, and picking a new one
 * only calls onLocaleChanged.
 */
@Composable
fun MainSuccessHeader(
    orderNumber: Long,
    model: TarlanTransactionDescriptionModel,
    textColor: Color,
    locale: String,
    onLocaleChanged: (newLocale: String) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Coil loads the logo from the location resolved by TarlanInstance.provideImage. The same
        // drawable is used as the placeholder while loading and as the fallback if loading fails,
        // so a failed load keeps the 64dp slot filled.
        AsyncImage(
            model = TarlanInstance.provideImage(model.logoFilePath),
            contentDescription = "",
            modifier = Modifier.size(64.dp),
            placeholder = painterResource(R.drawable.ic_error_placaholder),
            error = painterResource(R.drawable.ic_error_placaholder)
        )
        Spacer(modifier = Modifier.width(16.dp))

        // weight(1f) gives this column all width left over from the logo and the TitleBar, which
        // keeps the locale picker pushed to the right edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = model.storeName,
                style = TextStyle(color = textColor, fontSize = 12.sp, fontWeight = FontWeight.W400)
            )

            // The large amount uses the merchant text gradient brush instead of a solid colour; it
            // shows orderAmount, not the totalAmount used on the pay button.
            Text(
                text = "${model.orderAmount}₸",
                style = TextStyle(
                    brush = model.toTextGradient(),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.W700
                )
            )

            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                Text(
                    text = "№$orderNumber",
                    style = TextStyle(color = textColor, fontSize = 11.sp, fontWeight = FontWeight.W400)
                )
                Spacer(modifier = Modifier.width(8.dp))
                // Commission shows upperCommissionAmount with a "KZT" suffix, while the other
                // amounts on this screen use the ₸ sign.
                Text(
                    text = "${LocalizedStrings.get("commission", locale)} ${model.upperCommissionAmount}KZT",
                    style = TextStyle(color = textColor, fontSize = 11.sp, fontWeight = FontWeight.W400)
                )
            }
        }

        // The current locale code is passed as the title, and a selection flows back through
        // onLocaleChanged to the screen's currentLocale.
        TitleBar(
            onClick = { newLocale ->
                onLocaleChanged(newLocale)
            },
            title = locale,
            color = parseColor(model.mainFormColor)
        )
    }
}
