package app.ui.controller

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
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.locale.GooglePayFacade
import app.forms.CardFieldValidation
import app.mainsuccess.MainSuccessScreen
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

@Composable
internal fun MainSuccessView(
    transactionId: Long,
    transactionHash: String,
    transactionDescription: TarlanTransactionDescriptionModel,
    fragment: Fragment,
    googlePayFacade: GooglePayFacade,
) {
    val isGooglePayClickEnabled = remember { mutableStateOf(true) }
    val googlePayIsReadyToPay = remember { mutableStateOf(false) }
    val success = remember { mutableStateOf(false) }
    val tarlanCards = remember { mutableStateOf(transactionDescription.cards) }

    val viewModel: PaymentViewModel = viewModel(
        factory = PaymentViewModelParams(
            transactionId = transactionId,
            transactionHash = transactionHash,
            transactionModel = transactionDescription
        )
    )

    val uiState = viewModel.state.collectAsState()

    // Built on every recomposition, not remembered, so it picks up the latest
    // googlePayIsReadyToPay value.
    val cardFormState = CardFormState(transactionDescription, googlePayIsReadyToPay.value)

    val focusManager = LocalFocusManager.current

    // Remembered so the same FocusRequester objects survive recomposition; the change handlers
    // move focus by these keys.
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


    val currentCardIndex = remember {
        mutableStateOf(tarlanCards.value.firstOrNull()?.maskedPan)
    }
    val cardNumber = remember {
        mutableStateOf(
            TextFieldValue(
                text = if (cardFormState.requestedExpand && tarlanCards.value.isNotEmpty()) {
                    // Reached only when the card list is non-empty, so the first saved card's
                    // masked number prefills the field.
                    currentCardIndex.value!!
                } else ""
            )
        )
    }
    val cardMonth = remember { mutableStateOf(TextFieldValue("")) }
    val cardYear = remember { mutableStateOf(TextFieldValue("")) }
    val cardCVC = remember { mutableStateOf(TextFieldValue("")) }
    val cardPhone = remember { mutableStateOf(TextFieldValue("")) }
    val cardEmail = remember { mutableStateOf(TextFieldValue("")) }
    val cardPerson = remember { mutableStateOf(TextFieldValue("")) }

    val cardNumberValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardDateValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardCVCValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val phoneValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val emailValid = remember { mutableStateOf(CardFieldValidation.Valid) }
    val cardPersonValid = remember { mutableStateOf(CardFieldValidation.Valid) }

    // Starts enabled under the same condition that prefills the card number, so a preselected
    // saved card can be paid without typing.
    val googlePayClickEnabled = remember {
        mutableStateOf(cardFormState.requestedExpand && tarlanCards.value.isNotEmpty())
    }

    val _cardFormFields = remember {
        mutableStateOf(
            TextFieldValue(
                text = if (cardFormState.requestedExpand && tarlanCards.value.isNotEmpty()) {
                    currentCardIndex.value!!
                } else ""
            )
        )
    }

    // Holds the token of the preselected saved card, or an empty string when no card is
    // preselected.
    val _cardFormID = remember {
        mutableStateOf(
            if (cardFormState.requestedExpand && tarlanCards.value.isNotEmpty()) {
                tarlanCards.value.first().cardToken
            } else ""
        )
    }

    val _cardFormMonth = remember { mutableStateOf(false) }

    // Receives the result of a Google Pay resolution intent started from handleGooglePayResult.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = onPaymentResult(viewModel)
    )
    // Keyed on Unit, so collection starts once when this composable enters the composition and
    // stops when it leaves.
    LaunchedEffect(Unit) {
        collectPaymentEvents(viewModel, fragment)
    }


    MainSuccessScreen.Content(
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
        cardEmail.value,
        remember(cardEmail, emailValid) { onEmailChange(cardEmail, emailValid) },
        cardPhone.value,
        remember(cardPhone, phoneValid) { onPhoneChange(cardPhone, phoneValid) },
        cardNumberValid.value,
        cardDateValid.value,
        cardCVCValid.value,
        phoneValid.value,
        cardPersonValid.value,
        emailValid.value,
        remember(
            googlePayClickEnabled,
            _cardFormID,
            _cardFormFields,
            cardNumberValid
        ) { onFieldsChange(googlePayClickEnabled, _cardFormID, _cardFormFields, cardNumberValid) },
        remember(
            googlePayClickEnabled,
            _cardFormID,
            _cardFormFields,
            cardNumberValid,
            cardNumber
        ) {
            onSubmit(googlePayClickEnabled, _cardFormID, _cardFormFields, cardNumberValid, cardNumber)
        },
        _cardFormFields.value,
        remember(_cardFormMonth) { onCheckboxChange(_cardFormMonth) },
        _cardFormMonth.value,
        tarlanCards.value,
        googlePayClickEnabled.value,
        true,
        uiState.value is LoadingUiState,
        remember(success) { onDismissAction(success) },
        { startGooglePayLoad(launcher, isGooglePayClickEnabled, transactionDescription, googlePayFacade, viewModel) },
        onPayWithCard(success, cardFormState, cardNumber, cardMonth, cardYear, cardCVC, cardPerson, cardPhone, cardEmail, googlePayClickEnabled, _cardFormID, viewModel, _cardFormMonth, cardNumberValid, cardCVCValid, cardDateValid, phoneValid, emailValid, cardPersonValid),
        onOpenThreeDs(fragment),
        onConfirm(viewModel, transactionDescription, tarlanCards, _cardFormID, googlePayClickEnabled, _cardFormFields, cardNumber, cardNumberValid)
    )

    // The readiness check runs once; its result updates googlePayIsReadyToPay, which feeds
    // CardFormState on the next recomposition.
    LaunchedEffect(Unit) {
        googlePayEffect(googlePayFacade, fragment, googlePayIsReadyToPay)
    }
}

/**
 * True only when Google Pay reports readiness and the given string is non-empty.
 */
internal fun isPayEnabled(googlePayIsReadyToPay: MutableState<Boolean>, googlePayClickEnabled: MutableState<String>) = googlePayIsReadyToPay.value && googlePayClickEnabled.value.isNotEmpty()

internal fun handleGooglePayResult(
    resolvePaymentForResult: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
    viewModel: PaymentViewModel,
    isGooglePayClickEnabled: MutableState<Boolean>,
    completedTask: Task<PaymentData>
) {
    if (completedTask.isSuccessful) {
        completedTask.result?.let {
            // Only the paymentMethodData object is forwarded; getJSONObject throws if that key is
            // missing from the response.
            val paymentData = JSONObject(it.toJson())
            val paymentDataModel = paymentData.getJSONObject("paymentMethodData")

            val paymentMethodData = PaymentMethodData(jsonToMap(paymentDataModel))

            // Launched in viewModelScope so the submission keeps running if this composable leaves
            // the composition.
            viewModel.viewModelScope.launch {
                submitPaymentMethod(viewModel, paymentMethodData)
            }
        }
    } else {
        val exception = completedTask.exception

        when (exception) {
            is ResolvableApiException -> {
                // A resolvable failure is retried through the launcher, so its outcome arrives in
                // onPaymentResult rather than in this handler.
                val resolution: PendingIntent = exception.resolution
                resolvePaymentForResult.launch(IntentSenderRequest.Builder(resolution).build())
            }

            is ApiException -> {
            }
        }
    }

    // Runs after every completed task, whether it succeeded, needed a resolution or failed with a
    // plain ApiException, so the button is usable again in all three cases.
    isGooglePayClickEnabled.value = true
}

internal fun enableGooglePayClick(isGooglePayClickEnabled: MutableState<Boolean>) {
    isGooglePayClickEnabled.value = true
}

// Fills the facade's base request and opens the Google Pay sheet.
internal fun startGooglePayLoad(resolvePaymentForResult: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>,
                                isGooglePayClickEnabled: MutableState<Boolean>,
                                transactionDescription: TarlanTransactionDescriptionModel,
                                googlePayFacade: GooglePayFacade,
                                viewModel: PaymentViewModel) {
    // Disabled before the sheet opens so repeated taps cannot start a second loadPaymentData while
    // one is pending; the completion and cancel listeners turn it back on.
    isGooglePayClickEnabled.value = false

    val paymentDataRequestJson: JSONObject? = try {
        val amount = transactionDescription.totalAmount

        val paymentDataRequestJson = googlePayFacade.baseRequest.apply {
            val allowedPaymentMethods = JSONArray()
            allowedPaymentMethods.put(
                JSONObject().apply {
                    put("type", "CARD")
                    put("parameters", JSONObject().apply {
                        put("allowedAuthMethods", googlePayFacade.allowedAuthMethods)
                        put("allowedCardNetworks", googlePayFacade.allowedCardNetworks)
                    })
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
                // Google Pay takes totalPrice as a string, and the FINAL status shows it as the
                // amount to be charged.
                put("totalPrice", amount.toString())
                put("totalPriceStatus", "FINAL")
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
        Log.e(e.message, e.stackTraceToString())
        null
    }

    // If building the request threw a JSONException, the launch stops here and nothing is sent to
    // the payments client.
    paymentDataRequestJson ?: return

    val request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString())

    // The facade's client must be set before the Google Pay button can be pressed.
    val paymentsClient: PaymentsClient = googlePayFacade.paymentsClient!!

    val task = paymentsClient.loadPaymentData(request)
    task.addOnCompleteListener { completedTask ->
        handleGooglePayResult(resolvePaymentForResult, viewModel, isGooglePayClickEnabled, completedTask)
    }
    // Cancellation re-enables the button too; setting it to true a second time changes nothing.
    task.addOnCanceledListener { enableGooglePayClick(isGooglePayClickEnabled) }
}

// Nested JSON objects become nested maps.
internal fun jsonToMap(jsonObject: JSONObject): LinkedHashMap<String, Any> {
    // LinkedHashMap keeps the order in which the JSONObject iterator yields keys. JSONArray values
    // and JSONObject.NULL are stored as they are, not converted.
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
