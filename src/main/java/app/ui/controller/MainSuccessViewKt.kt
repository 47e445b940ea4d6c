/*
 * Builds the payment form for one transaction and routes every action on it to a PaymentViewModel.
 * MainSuccessView keeps the form's text, validation and saved-card state in remembered
 * MutableStates. It passes those values, plus the handler lambdas made by the top-level functions
 * below, into MainSuccessScreen. Field handlers filter input and move focus, and onPayWithCard
 * validates the fields and sends a card or saved-card source to viewModel.onInit. The Google Pay
 * path builds on the facade's base request JSON and either submits the returned paymentMethodData
 * or launches the wallet's resolution intent, whose result comes back through onPaymentResult.
 */
package app.ui.controller

import android.app.Activity
import android.app.PendingIntent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.locale.GooglePayFacade
import app.forms.CardFieldValidation
import app.forms.validateCardHolder
import app.forms.validateCardNumber
import app.forms.validateContacts
import app.forms.validateCvv
import app.forms.validateEmail
import app.forms.validateExpiryDate
import app.forms.validatePhone
import app.mainsuccess.MainSuccessScreen
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

/**
 * Composable that owns all mutable form state. Each value is held in remember, so it lives as long
 * as this call stays in composition and is not rebuilt when the screen recomposes. Two
 * LaunchedEffect(Unit) blocks run once on entry: one forwards view-model commands to
 * PaymentEffectHandler, and the other asks the facade whether Google Pay is ready.
 */
@Composable
internal fun MainSuccessView(
    transactionId: Long,
    transactionHash: String,
    transactionDescription: TarlanTransactionDescriptionModel,
    fragment: Fragment,
    googlePayFacade: GooglePayFacade,
) {
    // Set to false when a Google Pay request starts. It is set back to true when the task
    // completes or is cancelled.
    val isGooglePayClickEnabled = remember { mutableStateOf(true) }
    // Starts false until googlePayEffect stores the facade's answer. That write recomposes this
    // function and so rebuilds cardFormState.
    val googlePayIsReadyToPay = remember { mutableStateOf(false) }
    // Written only by onTabSelected. While it is true, onPayWithCard returns without doing
    // anything.
    val isGooglePayTab = remember { mutableStateOf(false) }
    // Seeded once from the transaction's cards. onCardRemoved later replaces it with a filtered
    // copy, so removed cards leave the sheet without reloading the transaction.
    val tarlanCards = remember { mutableStateOf(transactionDescription.cards) }

    // viewModel() returns the instance already stored for the current ViewModelStoreOwner when
    // there is one. The factory arguments therefore only matter the first time the view model is
    // created.
    val viewModel: PaymentViewModel = viewModel(
        factory = PaymentViewModelParams(
            transactionId = transactionId,
            transactionHash = transactionHash,
            transactionModel = transactionDescription
        )
    )

    // The only use of this state below is to check whether it is a LoadingUiState, which decides
    // the enabled flag passed to the screen.
    val uiState = viewModel.state.collectAsState()

    // Not remembered, so it is rebuilt on every recomposition with the current Google Pay
    // readiness. The remembered initial values below read it only during the first composition,
    // when googlePayIsReadyToPay is still false.
    val cardFormState = TransactionFlags(transactionDescription, googlePayIsReadyToPay.value)

    val focusManager = LocalFocusManager.current

    // The keys must match the strings the change handlers pass to getValue. An unknown key there
    // throws NoSuchElementException.
    val requesters = remember {
        mapOf(
            "cardNumber" to FocusRequester(),
            "monthNumber" to FocusRequester(),
            "yearNumber" to FocusRequester(),
            "cvvNumber" to FocusRequester(),
            "cardHolder" to FocusRequester(),
            "email" to FocusRequester(),
            "phone" to FocusRequester()
        )
    }


    // Holds the masked number of the first saved card, or null when there are no saved cards. The
    // prefills below use it.
    val firstSavedCardNumber = remember {
        mutableStateOf(tarlanCards.value.firstOrNull()?.maskedPan)
    }
    // When saved cards are shown and some exist, the field opens with the first card's masked
    // number; otherwise it opens empty.
    val cardNumber = remember {
        mutableStateOf(
            TextFieldValue(
                text = if (cardFormState.showSavedCards && tarlanCards.value.isNotEmpty()) {
                    firstSavedCardNumber.value!!
                } else ""
            )
        )
    }
    // Month and year share cardDateValid, so editing either one clears the date message.
    val cardMonth = remember { mutableStateOf(TextFieldValue("")) }
    val cardYear = remember { mutableStateOf(TextFieldValue("")) }
    val cardCVC = remember { mutableStateOf(TextFieldValue("")) }
    val cardPhone = remember { mutableStateOf(TextFieldValue("")) }
    val cardEmail = remember { mutableStateOf(TextFieldValue("")) }
    val cardPerson = remember { mutableStateOf(TextFieldValue("")) }

    // Every validation state starts as Valid, so no error message appears until the user completes
    // a field or presses pay.
    val cardNumberValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardDateValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardCVCValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val phoneValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val emailValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardPersonValid = remember { mutableStateOf(CardFieldValidation.Valid) }

    // Starts true under the same condition that prefills the card number, so a preselected
    // saved card can be paid without typing.
    val isSavedCardPicked = remember {
        mutableStateOf(cardFormState.showSavedCards && tarlanCards.value.isNotEmpty())
    }

    // Holds the number shown for the picked saved card. onSavedCardChanged updates this value and
    // leaves cardNumber untouched.
    val savedCardNumber = remember {
        mutableStateOf(
            TextFieldValue(
                text = if (cardFormState.showSavedCards && tarlanCards.value.isNotEmpty()) {
                    firstSavedCardNumber.value!!
                } else ""
            )
        )
    }

    // Takes the first card's token, so the token and the prefilled masked number refer to the same
    // card. It is empty when no saved card is picked.
    val savedCardToken = remember {
        mutableStateOf(
            if (cardFormState.showSavedCards && tarlanCards.value.isNotEmpty()) {
                tarlanCards.value.first().cardToken
            } else ""
        )
    }

    // Sent as saveCard in InterfaceSource. It is not used on the saved-card path.
    val saveCard = remember { mutableStateOf(false) }

    // Receives the result of a resolution intent launched by handleGooglePayResult and hands it to
    // onPaymentResult.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = onPaymentResult(viewModel)
    )
    // collectPaymentEvents suspends here while it collects. The effect is cancelled when this
    // composable leaves composition, which stops the collection.
    LaunchedEffect(Unit) {
        collectPaymentEvents(viewModel, fragment)
    }


    // All arguments are positional, so they must stay in MainSuccessScreen's parameter order.
    // Several neighbours share a type, such as the six CardFieldValidation values, and a swap
    // would still compile. Handlers wrapped in remember keep the same lambda across recompositions
    // because their keys are MutableState objects that never change; the others get a new lambda
    // on each recomposition.
    MainSuccessScreen(
        fragment.childFragmentManager,
        requesters,
        transactionId,
        transactionDescription,
        cardFormState,
        cardNumber.value,
        onCardNumberChange(cardFormState, requesters, focusManager, cardNumber, cardNumberValid),
        cardMonth.value,
        onMonthChange(cardFormState, requesters, cardMonth, cardDateValid),
        cardYear.value,
        onYearChange(cardFormState, requesters, cardYear, cardDateValid),
        cardCVC.value,
        onCvvChange(cardFormState, requesters, focusManager, cardCVC, cardCVCValid),
        cardPerson.value,
        remember(cardPerson, cardPersonValid) { onCardHolderChange(cardPerson, cardPersonValid) },
        cardPhone.value,
        remember(cardPhone, phoneValid) { onPhoneChange(cardPhone, phoneValid) },
        cardEmail.value,
        remember(cardEmail, emailValid) { onEmailChange(cardEmail, emailValid) },
        cardNumberValid.value,
        cardDateValid.value,
        cardCVCValid.value,
        emailValid.value,
        cardPersonValid.value,
        phoneValid.value,
        remember(
            isSavedCardPicked,
            savedCardToken,
            savedCardNumber,
            cardNumberValid
        ) { onSavedCardChanged(isSavedCardPicked, savedCardToken, savedCardNumber, cardNumberValid) },
        remember(
            isSavedCardPicked,
            savedCardToken,
            savedCardNumber,
            cardNumberValid,
            cardNumber
        ) {
            // Remembered with the same state objects as the saved-card handler plus cardNumber,
            // which this handler also clears.
            onNewCardClicked(isSavedCardPicked, savedCardToken, savedCardNumber, cardNumberValid, cardNumber)
        },
        savedCardNumber.value,
        remember(saveCard) { onCheckboxChange(saveCard) },
        saveCard.value,
        tarlanCards.value,
        isSavedCardPicked.value,
        true,
        uiState.value !is LoadingUiState,
        remember(isGooglePayTab) { onTabSelected(isGooglePayTab) },
        { startGooglePayLoad(launcher, isGooglePayClickEnabled, transactionDescription, googlePayFacade, viewModel) },
        onPayWithCard(isGooglePayTab, cardFormState, cardNumber, cardMonth, cardYear, cardCVC, cardPerson, cardPhone, cardEmail, isSavedCardPicked, savedCardToken, viewModel, saveCard, cardNumberValid, cardCVCValid, cardDateValid, phoneValid, emailValid, cardPersonValid),
        onCancel(fragment),
        onCardRemoved(viewModel, transactionDescription, tarlanCards, savedCardToken, isSavedCardPicked, savedCardNumber, cardNumber, cardNumberValid)
    )

    // Runs once. The answer it stores changes googlePayIsReadyToPay, which recomposes the screen
    // with new TransactionFlags.
    LaunchedEffect(Unit) {
        googlePayEffect(googlePayFacade, fragment, googlePayIsReadyToPay)
    }
}

/**
 * True only when Google Pay is ready and the string is not empty. For example, ready with "" gives
 * false.
 */
internal fun isPayEnabled(googlePayIsReadyToPay: MutableState<Boolean>, googlePayClickEnabled: MutableState<String>) = googlePayIsReadyToPay.value && googlePayClickEnabled.value.isNotEmpty()

/**
 * Completion handler for loadPaymentData. It either submits the payment method, launches a
 * resolution, or does nothing, and in every case it turns the Google Pay button back on at the
 * end.
 */
internal fun handleGooglePayResult(
    resolvePaymentForResult: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    viewModel: PaymentViewModel,
    isGooglePayClickEnabled: MutableState<Boolean>,
    completedTask: Task<PaymentData>
) {
    if (completedTask.isSuccessful) {
        // Turns the PaymentData JSON into a map of its paymentMethodData object. getJSONObject
        // throws JSONException if that key is missing.
        completedTask.result?.let {
            val paymentData = JSONObject(it.toJson())
            val paymentDataModel = paymentData.getJSONObject("paymentMethodData")

            val paymentMethodData = GooglePaySource(jsonToMap(paymentDataModel))

            // submitPaymentMethod does not suspend, so launch only defers the call into the view
            // model's scope.
            viewModel.viewModelScope.launch {
                submitPaymentMethod(viewModel, paymentMethodData)
            }
        }
    } else {
        val exception = completedTask.exception

        // ResolvableApiException is a subclass of ApiException, so it must be tested first or the
        // resolution branch would never be reached.
        when (exception) {
            is ResolvableApiException -> {
                // The resolution's PendingIntent is wrapped for the StartIntentSenderForResult
                // contract. The user's choice then arrives in onPaymentResult, not in this
                // function.
                val resolution: PendingIntent = exception.resolution
                resolvePaymentForResult.launch(IntentSenderRequest.Builder(resolution).build())
            }

            is ApiException -> {
            }
        }
    }

    // Reached after success and after both kinds of failure. The button is therefore enabled again
    // even while a launched resolution is still open.
    isGooglePayClickEnabled.value = true
}

/**
 * Called by the cancel listener in startGooglePayLoad.
 */
internal fun enableGooglePayClick(isGooglePayClickEnabled: MutableState<Boolean>) {
    isGooglePayClickEnabled.value = true
}

// Fills the facade's base request and opens the Google Pay sheet.
internal fun startGooglePayLoad(resolvePaymentForResult: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
                                isGooglePayClickEnabled: MutableState<Boolean>,
                                transactionDescription: TarlanTransactionDescriptionModel,
                                googlePayFacade: GooglePayFacade,
                                viewModel: PaymentViewModel) {
    // Cleared before the request is built. It is set back to true by handleGooglePayResult or by
    // the cancel listener.
    isGooglePayClickEnabled.value = false

    val paymentDataRequestJson: JSONObject? = try {
        val amount = transactionDescription.totalAmount

        // apply adds keys to the JSONObject that baseRequest returns. JSONObject.put replaces any
        // key of the same name that is already there.
        val paymentDataRequestJson = googlePayFacade.baseRequest.apply {
            val allowedPaymentMethods = JSONArray()
            // Allows a single CARD method, whose auth methods and card networks come from the
            // facade.
            allowedPaymentMethods.put(
                JSONObject().apply {
                    put("type", "CARD")
                    put("parameters", JSONObject().apply {
                        put("allowedAuthMethods", googlePayFacade.allowedAuthMethods)
                        put("allowedCardNetworks", googlePayFacade.allowedCardNetworks)
                    })
                    // Tells Google Pay to return a token for the named gateway and merchant id,
                    // rather than card details.
                    put("tokenizationSpecification",
                        JSONObject().apply {
                            put("type", "PAYMENT_GATEWAY")
                            put("parameters", JSONObject(
                                mapOf("gateway" to "rallemex",
                                    "gatewayMerchantId" to "YOUR_GATEWAY_MERCHANT_ID")))
                        }
                    )
                    put("tokenizationSpecification",
                        JSONObject().apply {
                            put("type", "PAYMENT_GATEWAY")
                            put("parameters", JSONObject(
                                mapOf("gateway" to "rallemex",
                                    "gatewayMerchantId" to "YOUR_GATEWAY_MERCHANT_ID")))
                        }
                    )
                })
            put("allowedPaymentMethods", allowedPaymentMethods)
            put("transactionInfo", JSONObject().apply {
                // Uses totalAmount's own toString with no formatting here. FINAL tells Google Pay
                // the amount will not change.
                put("totalPrice", amount.toString())
                put("totalPriceStatus", "FINAL")
                // Country and currency are fixed here, whatever the transaction describes.
                put("countryCode", "KZ")
                put("currencyCode", "KZT")
            })
            put("merchantInfo",
                JSONObject().apply {
                    put("merchantName", "examplepay")
                })
        }
        paymentDataRequestJson
    } catch (e: JSONException) {
        // Logs with the exception message as the tag and yields null. The null stops the function
        // at the next step.
        Log.e(e.message, e.stackTraceToString())
        null
    }

    // Nothing is sent to Google Pay when the request JSON could not be built.
    paymentDataRequestJson ?: return

    // fromJson parses the JSON text into the request object the PaymentsClient expects.
    val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

    // The !! throws if the facade has no client, so the facade must have created one before the
    // button is tapped.
    val paymentsClient: PaymentsClient = googlePayFacade.paymentsClient!!

    val task = paymentsClient.loadPaymentData(request)
    // A Task's complete listener also fires on cancellation. In that case isSuccessful is false
    // and exception is null, so no branch runs, but the flag at the end is still reset.
    task.addOnCompleteListener { completedTask ->
        handleGooglePayResult(resolvePaymentForResult, viewModel, isGooglePayClickEnabled, completedTask)
    }
    task.addOnCanceledListener { enableGooglePayClick(isGooglePayClickEnabled) }
}

// Nested JSON objects become nested maps.
internal fun jsonToMap(jsonObject: JSONObject): LinkedHashMap<String, Any> {
    // Values other than nested objects, such as JSONArray or JSONObject.NULL, are stored as they
    // are. The LinkedHashMap keeps the order the keys iterator gives. Example:
    // {"type":"CARD","info":{"cardNetwork":"VISA"}} becomes type→"CARD" and
    // info→{cardNetwork→"VISA"}.
    val map = LinkedHashMap<String, Any>()
    val keys = jsonObject.keys()
    while (keys.hasNext()) {
        val key = keys.next()
        val value = jsonObject.get(key)
        if (value is JSONObject) {
            map[key] = jsonToMap(value)
        } else {
            map[key] = value
        }
    }
    return map
}

/**
 * Hands each payment outcome to PaymentEffectHandler, which opens the next screen.
 */
internal suspend fun collectPaymentEvents(viewModel: PaymentViewModel, fragment: Fragment) {
    // PaymentEffectHandler is used as the FlowCollector, so each command emitted by commandFlow is
    // passed to it in order.
    viewModel.commandFlow.collect(PaymentEffectHandler(fragment))
}

/**
 * Asks the wallet, through the facade, whether Google Pay can be offered, and stores the answer.
 */
internal suspend fun googlePayEffect(
    googlePayFacade: GooglePayFacade,
    fragment: Fragment,
    googlePayIsReadyToPay: MutableState<Boolean>
) {
    // The facade receives the continuation and either returns an answer directly or returns
    // COROUTINE_SUSPENDED and resumes later. Whichever value arrives is cast to Boolean, and any
    // other type throws ClassCastException.
    googlePayIsReadyToPay.value = suspendCoroutineUninterceptedOrReturn<Any?> {
        // requireActivity throws IllegalStateException if the fragment is not attached when the
        // effect runs.
        googlePayFacade.isReadyToPay(fragment.requireActivity(), it)
    } as Boolean
}

/**
 * The result of a resolution the wallet asked for: the chosen payment goes to the API.
 */
internal fun onPaymentResult(viewModel: PaymentViewModel): (ActivityResult) -> Unit = { result ->
    val paymentData = result.data?.takeIf { result.resultCode == Activity.RESULT_OK }?.let { PaymentData.getFromIntent(it) }
    if (paymentData != null) {
        // Same extraction as handleGooglePayResult. A missing paymentMethodData throws
        // JSONException, which is not caught here.
        val paymentDataModel = JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
        submitPaymentMethod(viewModel, GooglePaySource(jsonToMap(paymentDataModel)))
    }
}

/**
 * Single entry point that both Google Pay paths use to pass the chosen payment to the view model.
 */
internal fun submitPaymentMethod(viewModel: PaymentViewModel, paymentMethodData: GooglePaySource) {
    viewModel.onInit(paymentMethodData)
}

/**
 * Keeps at most 16 digits. A complete number is checked at once and, when valid, moves the focus
 * on to the expiry month, or clears it for a payout, which needs only the number.
 */
internal fun onCardNumberChange(
    cardFormState: TransactionFlags,
    requesters: Map<String, FocusRequester>,
    focusManager: FocusManager,
    cardNumber: MutableState<TextFieldValue>,
    cardNumberValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    val digits = value.text.filter { it.isDigit() }.take(16)
    cardNumber.value = value.copy(text = digits)
    cardNumberValid.value = if (digits.length == 16) validateCardNumber(digits) else CardFieldValidation.Valid
    if (cardNumberValid.value == CardFieldValidation.Valid && digits.length == 16) {
        // Example: pasting "4000-1234-5678-9010-99" keeps "4000123456789010". That is 16 digits,
        // so it is validated, and if valid the focus moves to the month, or is cleared when
        // isNotOut is false.
        if (cardFormState.isNotOut) requesters.getValue("monthNumber").requestFocus() else focusManager.clearFocus()
    }
}

/**
 * Keeps at most two digits; the second moves the focus on to the year.
 */
internal fun onMonthChange(
    cardFormState: TransactionFlags,
    requesters: Map<String, FocusRequester>,
    cardMonth: MutableState<TextFieldValue>,
    cardDateValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    cardMonth.value = value.copy(text = value.text.filter { it.isDigit() }.take(2))
    cardDateValid.value = CardFieldValidation.Valid
    if (cardMonth.value.text.length == 2) requesters.getValue("yearNumber").requestFocus()
}

/**
 * Keeps at most two digits; the second moves the focus on to the CVV.
 */
internal fun onYearChange(
    cardFormState: TransactionFlags,
    requesters: Map<String, FocusRequester>,
    cardYear: MutableState<TextFieldValue>,
    cardDateValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    cardYear.value = value.copy(text = value.text.filter { it.isDigit() }.take(2))
    cardDateValid.value = CardFieldValidation.Valid
    if (cardYear.value.text.length == 2) requesters.getValue("cvvNumber").requestFocus()
}

/**
 * Keeps at most three digits; a complete valid CVV moves the focus on to the cardholder.
 */
internal fun onCvvChange(
    cardFormState: TransactionFlags,
    requesters: Map<String, FocusRequester>,
    focusManager: FocusManager,
    cardCVC: MutableState<TextFieldValue>,
    cardCVCValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    val digits = value.text.filter { it.isDigit() }.take(3)
    cardCVC.value = value.copy(text = digits)
    cardCVCValid.value = if (digits.length == 3) validateCvv(digits) else CardFieldValidation.Valid
    if (digits.length == 3) requesters.getValue("cardHolder").requestFocus()
}

/**
 * The name as printed on the card, in capitals; its message clears while it is edited.
 */
internal fun onCardHolderChange(
    cardPerson: MutableState<TextFieldValue>,
    cardPersonValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    cardPerson.value = value.copy(text = value.text.uppercase())
    cardPersonValid.value = CardFieldValidation.Valid
}

/**
 * Trims surrounding whitespace on every edit, so spaces cannot stay at either end. The message is
 * cleared, and the full check waits for onPayWithCard.
 */
internal fun onEmailChange(
    cardEmail: MutableState<TextFieldValue>,
    emailValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    cardEmail.value = value.copy(text = value.text.trim())
    emailValid.value = CardFieldValidation.Valid
}

/**
 * Keeps at most ten digits; ten are checked at once.
 */
internal fun onPhoneChange(
    cardPhone: MutableState<TextFieldValue>,
    phoneValid: MutableState<CardFieldValidation>
): (TextFieldValue) -> Unit = { value ->
    val digits = value.text.filter { it.isDigit() }.take(10)
    cardPhone.value = value.copy(text = digits)
    phoneValid.value = if (digits.length == 10) validatePhone(digits) else CardFieldValidation.Valid
}

/**
 * A saved card picked in the sheet: the card field shows its masked number and its token is kept
 * for the payment.
 */
internal fun onSavedCardChanged(
    isSavedCardPicked: MutableState<Boolean>,
    savedCardToken: MutableState<String>,
    savedCardNumber: MutableState<TextFieldValue>,
    cardNumberValid: MutableState<CardFieldValidation>
): (String, String) -> Unit = { cardToken, maskedPan ->
    isSavedCardPicked.value = true
    savedCardToken.value = cardToken
    savedCardNumber.value = TextFieldValue(maskedPan)
    cardNumberValid.value = CardFieldValidation.Valid
}

/**
 * "Add card": drops the picked saved card and empties the card field for a new card.
 */
internal fun onNewCardClicked(
    isSavedCardPicked: MutableState<Boolean>,
    savedCardToken: MutableState<String>,
    savedCardNumber: MutableState<TextFieldValue>,
    cardNumberValid: MutableState<CardFieldValidation>,
    cardNumber: MutableState<TextFieldValue>
): () -> Unit = {
    isSavedCardPicked.value = false
    savedCardToken.value = ""
    savedCardNumber.value = TextFieldValue("")
    cardNumberValid.value = CardFieldValidation.Valid
    cardNumber.value = TextFieldValue("")
}

/**
 * The save-card box.
 */
internal fun onCheckboxChange(saveCard: MutableState<Boolean>): (Boolean) -> Unit = { saveCard.value = it }

/**
 * A tab change: tab 1 is Google Pay, where the card form and its pay button are gone.
 */
internal fun onTabSelected(isGooglePayTab: MutableState<Boolean>): (Int) -> Unit = { isGooglePayTab.value = it == 1 }

/**
 * Checks every shown field, showing each one's message. Only when all pass does the payment go to
 * the view model: SavedCardEvent for a picked saved card, else InterfaceSource with the fields the
 * transaction type needs.
 */
internal fun onPayWithCard(
    isGooglePayTab: MutableState<Boolean>,
    cardFormState: TransactionFlags,
    cardNumber: MutableState<TextFieldValue>,
    cardMonth: MutableState<TextFieldValue>,
    cardYear: MutableState<TextFieldValue>,
    cardCVC: MutableState<TextFieldValue>,
    cardPerson: MutableState<TextFieldValue>,
    cardPhone: MutableState<TextFieldValue>,
    cardEmail: MutableState<TextFieldValue>,
    isSavedCardPicked: MutableState<Boolean>,
    savedCardToken: MutableState<String>,
    viewModel: PaymentViewModel,
    saveCard: MutableState<Boolean>,
    cardNumberValid: MutableState<CardFieldValidation>,
    cardCVCValid: MutableState<CardFieldValidation>,
    cardDateValid: MutableState<CardFieldValidation>,
    phoneValid: MutableState<CardFieldValidation>,
    emailValid: MutableState<CardFieldValidation>,
    cardPersonValid: MutableState<CardFieldValidation>
): () -> Unit = pay@{
    // On the Google Pay tab, payment goes through startGooglePayLoad instead, so this handler does
    // nothing there.
    if (isGooglePayTab.value) return@pay
    val email = cardEmail.value.text
    val phone = cardPhone.value.text
    // A shown optional contact may stay blank; a required one must be valid.
    if (cardFormState.showEmail) {
        // Example: showEmail true, requiredEmail false and a blank email gives Valid, while "a@"
        // gives whatever validateEmail returns.
        emailValid.value = if (email.isBlank() && !cardFormState.requiredEmail) CardFieldValidation.Valid else validateEmail(email)
    }
    if (cardFormState.showPhone) {
        phoneValid.value = if (phone.isBlank() && !cardFormState.requiredPhone) CardFieldValidation.Valid else validatePhone(phone)
    }
    // Computed separately from the per-field messages above; this result alone decides whether
    // contacts allow the payment.
    val contactsValid = validateContacts(cardFormState, email, phone)
    // A picked saved card skips every card-field check, but the contacts must still pass. The
    // handler returns here either way.
    if (isSavedCardPicked.value) {
        if (contactsValid) viewModel.onInit(SavedCardEvent(savedCardToken.value, email.ifBlank { null }, phone.ifBlank { null }))
        return@pay
    }
    // On the card path the number is always checked. For a payout, isNotOut is false, so the date,
    // CVV and holder states are not rechecked and keep their last values.
    cardNumberValid.value = validateCardNumber(cardNumber.value.text)
    if (cardFormState.isNotOut) {
        cardDateValid.value = validateExpiryDate(cardMonth.value.text, cardYear.value.text)
        cardCVCValid.value = validateCvv(cardCVC.value.text)
        cardPersonValid.value = validateCardHolder(cardPerson.value.text)
    }
    // The payment is sent only when all four card states are Valid.
    val cardValid = listOf(cardNumberValid, cardDateValid, cardCVCValid, cardPersonValid)
        .all { it.value == CardFieldValidation.Valid }
    if (cardValid && contactsValid) {
        // For a payout, takeIf sends null for the CVV, expiry and holder. A blank email or phone
        // is sent as null.
        viewModel.onInit(
            InterfaceSource(
                cardNumber = cardNumber.value.text,
                cvv = cardCVC.value.text.takeIf { cardFormState.isNotOut },
                year = cardYear.value.text.takeIf { cardFormState.isNotOut },
                month = cardMonth.value.text.takeIf { cardFormState.isNotOut },
                cardHolder = cardPerson.value.text.trim().takeIf { cardFormState.isNotOut },
                email = email.ifBlank { null },
                phone = phone.ifBlank { null },
                saveCard = saveCard.value,
            )
        )
    }
}

/**
 * Cancel: the merchant app gets RESULT_CANCELED.
 */
internal fun onCancel(fragment: Fragment): () -> Unit = {
    fragment.activity?.setResult(Activity.RESULT_CANCELED)
    fragment.activity?.finish()
}

/**
 * A saved card removed in the sheet: deleted on the server and dropped from the list; if it was
 * the picked one, the card field is emptied for a new card.
 */
internal fun onCardRemoved(
    viewModel: PaymentViewModel,
    transactionDescription: TarlanTransactionDescriptionModel,
    tarlanCards: MutableState<List<TarlanTransactionDescriptionModel.SavedCard>>,
    savedCardToken: MutableState<String>,
    isSavedCardPicked: MutableState<Boolean>,
    savedCardNumber: MutableState<TextFieldValue>,
    cardNumber: MutableState<TextFieldValue>,
    cardNumberValid: MutableState<CardFieldValidation>
): (String) -> Unit = { cardToken ->
    viewModel.onInit(DeleteCardSource(transactionDescription.projectId, cardToken))
    tarlanCards.value = tarlanCards.value.filterNot { it.cardToken == cardToken }
    if (savedCardToken.value == cardToken) {
        // Reuses the Add card reset and invokes it at once, so removing the picked card leaves an
        // empty new-card form.
        onNewCardClicked(isSavedCardPicked, savedCardToken, savedCardNumber, cardNumberValid, cardNumber).invoke()
    }
}
