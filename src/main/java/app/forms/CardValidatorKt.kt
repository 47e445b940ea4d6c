/*
 * Validates payment-form fields, each function returning Empty for no input, Invalid for a broken
 * format rule, or Valid. The checks are standalone and share no state. validateContacts combines
 * the email and phone checks under TransactionFlags settings, and it logs and fails on the first
 * problem it finds.
 */
package app.forms

import android.util.Log
import android.util.Patterns
import app.ui.controller.TransactionFlags
import java.util.Calendar

fun validateCardNumber(cardNumber: String): CardFieldValidation {
    // Luhn checksum: every second digit from the right is doubled
    fun validateAlgorithm(): Boolean {
        // Starting false leaves the rightmost digit undoubled.
        var odd = false
        var sum = 0

        var i = cardNumber.length - 1
        while (i >= 0) {
            var digit = cardNumber[i].digitToInt()

            if (odd) {
                digit *= 2
                if (digit > 9) {
                    // Same as subtracting 9: 7 doubles to 14, and 14 % 10 + 1 gives 5.
                    digit = digit % 10 + 1
                }
            }

            odd = odd.not()
            sum += digit
            i--
        }
        return sum % 10 == 0
    }

    // The checksum runs only on exactly 16 characters, which are expected to be digits.
    return if (cardNumber.isEmpty()) {
        CardFieldValidation.Empty
    } else if(cardNumber.length != 16) {
        CardFieldValidation.Invalid
    } else if (validateAlgorithm()) {
        CardFieldValidation.Valid
    } else {
        CardFieldValidation.Invalid
    }
}

fun validateExpiryDate(month: String, year: String): CardFieldValidation {
    val calendar = Calendar.getInstance()
    // Keeps the last two characters of the year, to compare with the two-digit year field.
    val currentYear = calendar.get(Calendar.YEAR).toString().substring(2)
    // Calendar.MONTH is zero-based.
    val currentMonth = calendar.get(Calendar.MONTH) + 1

    // The month is checked first, so a bad month is Invalid even when the year is empty.
    return if (month.isEmpty()) {
        CardFieldValidation.Empty
    } else if (month.toInt() > 12 || month.toInt() < 1) {
        CardFieldValidation.Invalid
    } else if (year.isEmpty()) {
        CardFieldValidation.Empty
    } else if (year.length == 2
        && year.toInt() >= currentYear.toInt()
        && year.toInt() < currentYear.toInt() + 10
        && (year.toInt() == currentYear.toInt() && month.toInt() < currentMonth).not()
    ) {
        // Years run from the current two-digit year to nine years ahead, and the current year
        // rejects past months. With year 30 and month 6, 06/30 and 12/39 pass, while 05/30 and
        // 01/40 fail.
        CardFieldValidation.Valid
    } else {
        CardFieldValidation.Invalid
    }
}

fun validateEmail(email: String): CardFieldValidation {
    fun isEmailApproved(): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    return if (email.isEmpty()) {
        CardFieldValidation.Empty
    } else if (isEmailApproved().not()) {
        CardFieldValidation.Invalid
    } else {
        CardFieldValidation.Valid
    }
}

fun validatePhone(phone: String): CardFieldValidation {
    fun phoneIsNumber(): Boolean {
        // Only ASCII digits count, so a plus sign or spaces make the number Invalid.
        return phone.all { it in '0'..'9' }
    }

    return if (phone.isEmpty()) {
        CardFieldValidation.Empty
    } else if (phone.length != 10 || phoneIsNumber().not()) {
        CardFieldValidation.Invalid
    } else {
        CardFieldValidation.Valid
    }
}

/**
 * Required flags need a Valid value, so empty input fails. Show-only flags accept blank input but
 * reject other text that is not Valid.
 */
fun validateContacts(
    formController: TransactionFlags,
    email: String,
    phone: String,
): Boolean {
    if (formController.requiredEmail) {
        if (validateEmail(email) != CardFieldValidation.Valid) {
            Log.d(
                "MainSuccessView",
                "Email is not valid, isEmailRequired: ${formController.requiredEmail} email: $email"
            )

            return false
        }
    }

    if (formController.showEmail) {
        // isBlank lets whitespace-only input through here.
        if (!email.isBlank() && validateEmail(email) != CardFieldValidation.Valid) {
            Log.d(
                "MainSuccessView",
                "Email is not valid, isShowEmail: ${formController.showEmail} email: $email"
            )

            return false
        }
    }

    if (formController.requiredPhone) {
        if (validatePhone(phone) != CardFieldValidation.Valid) {
            Log.d(
                "MainSuccessView",
                "Phone is not valid"
            )

            return false
        }
    }

    if (formController.showPhone) {
        if (!phone.isBlank() && validatePhone(phone) != CardFieldValidation.Valid) {
            Log.d(
                "MainSuccessView",
                "Phone is not valid"
            )

            return false
        }
    }

    return true
}

fun validateCvv(cvv: String): CardFieldValidation {
    return if (cvv.isEmpty()) {
        CardFieldValidation.Empty
    } else if (cvv.length != 3 || cvv.any { it !in '0'..'9' }) {
        CardFieldValidation.Invalid
    } else {
        CardFieldValidation.Valid
    }
}

/**
 * A cardholder name as printed on a card: Latin letters, spaces, hyphens and dots.
 */
fun validateCardHolder(cardHolder: String): CardFieldValidation {
    // isBlank makes a whitespace-only name Empty, not Invalid.
    return if (cardHolder.isBlank()) {
        CardFieldValidation.Empty
    } else if (cardHolder.any { it !in 'A'..'Z' && it !in 'a'..'z' && it !in " -." }) {
        CardFieldValidation.Invalid
    } else {
        CardFieldValidation.Valid
    }
}
