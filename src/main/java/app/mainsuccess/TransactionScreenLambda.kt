/*
 * Captures every argument of MainSuccessScreen when the object is built, and replays them when
 * invoke runs inside a composition. Every field is a val, so the screen shows the values held at
 * construction. Text typed into a field reaches the caller only through that field's paired change
 * callback. It appears on screen only after the caller builds a new instance with the updated
 * TextFieldValue. Seven text values are paired with seven callbacks, but only six
 * CardFieldValidation values are held. The extra value's callback receives a Boolean rather than a
 * TextFieldValue.
 */
package app.mainsuccess

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.fragment.app.FragmentManager
import app.forms.CardFieldValidation
import app.ui.controller.TransactionFlags
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.SavedCard

/**
 * Holds every argument of MainSuccessScreen so the screen can be passed around as one composable
 * value. Many arguments share the type TextFieldValue or CardFieldValidation, so a swapped pair
 * still compiles; the order must be kept by hand.
 */
class TransactionScreenLambda(
    private val fragmentManager: FragmentManager, private val typeIndexMap: Map<String, FocusRequester>, private val amount: Long,
    private val transactionModel: TarlanTransactionDescriptionModel, private val flags: TransactionFlags,
    private val firstValue: TextFieldValue, private val onFirstValueChange: (TextFieldValue) -> Unit,
    private val secondValue: TextFieldValue, private val onSecondValueChange: (TextFieldValue) -> Unit,
    private val thirdValue: TextFieldValue, private val onThirdValueChange: (TextFieldValue) -> Unit,
    private val fourthValue: TextFieldValue, private val onFourthValueChange: (TextFieldValue) -> Unit,
    private val fifthValue: TextFieldValue, private val onFifthValueChange: (TextFieldValue) -> Unit,
    private val sixthValue: TextFieldValue, private val onSixthValueChange: (TextFieldValue) -> Unit,
    private val seventhValue: TextFieldValue, private val onSeventhValueChange: (TextFieldValue) -> Unit,
    private val firstValidation: CardFieldValidation, private val secondValidation: CardFieldValidation,
    private val thirdValidation: CardFieldValidation, private val fourthValidation: CardFieldValidation,
    private val fifthValidation: CardFieldValidation, private val sixthValidation: CardFieldValidation,
    private val content: (String, String) -> Unit, private val onAction: () -> Unit,
    private val extraValue: TextFieldValue, private val onExtraValueChange: (Boolean) -> Unit,
    private val isEnabled: Boolean, private val items: List<SavedCard>, private val flagA: Boolean, private val flagB: Boolean,
    private val flagC: Boolean, private val onSelect: (Int) -> Unit, private val onSubmit: () -> Unit,
    private val onCancel: () -> Unit, private val onResend: () -> Unit, private val onError: (String) -> Unit
) {
    // As a composable, invoke can run again on each recomposition of its caller, and every run
    // sees the same fields. Callbacks such as onSubmit, onCancel, onResend and onError keep
    // whatever they captured when this object was built.
    @Composable
    operator fun invoke() {
        // Arguments are passed by position, so this list must follow MainSuccessScreen's parameter
        // order exactly. Nothing is changed on the way through.
        MainSuccessScreen(
            fragmentManager, typeIndexMap, amount, transactionModel,
            flags, firstValue, onFirstValueChange, secondValue, onSecondValueChange, thirdValue,
            onThirdValueChange,
            fourthValue, onFourthValueChange, fifthValue, onFifthValueChange, sixthValue,
            onSixthValueChange, seventhValue, onSeventhValueChange, firstValidation, secondValidation,
            thirdValidation, fourthValidation, fifthValidation, sixthValidation, content, onAction,
            extraValue, onExtraValueChange, isEnabled, items, flagA, flagB, flagC, onSelect,
            onSubmit, onCancel, onResend, onError
        )
    }
}
