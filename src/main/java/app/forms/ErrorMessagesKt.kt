/*
 * Turns a field's validation result into its message, looked up by key and language through
 * LocalizedStrings. Each of the four extension functions pairs an Empty key and an Invalid key for
 * one card field. Valid yields an empty string instead of a message.
 */
package app.forms

fun CardFieldValidation.cardNumberError(currentLocale: String): String {
    // The when is exhaustive over the enum, so a new CardFieldValidation value needs a branch in
    // all four functions.
    return when (this) {
        CardFieldValidation.Empty -> LocalizedStrings.get(
            key = "card_number_empty_error",
            language = currentLocale
        )

        CardFieldValidation.Valid -> ""
        CardFieldValidation.Invalid -> LocalizedStrings.get(
            key = "card_number_invalid_error",
            language = currentLocale
        )
    }
}

fun CardFieldValidation.cardExpiryError(currentLocale: String): String {
    // Both expiry keys cover the month and year pair that validateExpiryDate checks together.
    return when (this) {
        CardFieldValidation.Empty -> LocalizedStrings.get(
            key = "card_expiry_date_empty_error",
            language = currentLocale
        )

        CardFieldValidation.Valid -> ""
        CardFieldValidation.Invalid -> LocalizedStrings.get(
            key = "card_expiry_date_invalid_error",
            language = currentLocale
        )
    }
}

fun CardFieldValidation.cvvError(currentLocale: String): String {
    return when (this) {
        CardFieldValidation.Empty -> LocalizedStrings.get(
            key = "cvv_empty_error",
            language = currentLocale
        )

        CardFieldValidation.Valid -> ""
        CardFieldValidation.Invalid -> LocalizedStrings.get(
            key = "cvv_invalid_error",
            language = currentLocale
        )
    }
}

fun CardFieldValidation.cardHolderError(currentLocale: String): String {
    return when (this) {
        CardFieldValidation.Empty -> LocalizedStrings.get(
            key = "card_holder_empty_error",
            language = currentLocale
        )

        CardFieldValidation.Valid -> ""
        CardFieldValidation.Invalid -> LocalizedStrings.get(
            key = "card_holder_invalid_error",
            language = currentLocale
        )
    }
}
