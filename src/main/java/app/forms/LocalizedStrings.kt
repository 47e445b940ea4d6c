/*
 * Maps a string key and a language code to one display text for the SDK's screens. Each key holds
 * a fixed three-element list, and get picks one element by the caller's language code on every
 * lookup. Because the code is passed in on each call, the form and the shared components change
 * language just by recomposing with a new code. Nothing is cached or changed at runtime: the table
 * is a read-only map built once when the object is first used.
 */
package app.forms

/** The SDK's single text lookup: key to Russian, Kazakh or English text, falling back to Russian. */
object LocalizedStrings {

    // Each entry holds the texts in the order (ru, kk, en).
    private val strings: Map<String, List<String>> = mapOf(
        "add_card_hint" to listOf("Оплатить новой картой", "Жаңа картамен төлеу", "Pay with a new card"),
        "amount" to listOf("Сумма", "Сома", "Amount"),
        "back" to listOf("Назад", "Артқа", "Back"),
        "bank" to listOf("Банк", "Банк", "Bank"),
        "bill_card_link_success" to listOf(
            "Карта успешно привязана",
            "Карта сәтті байланыстырылды",
            "Card linked successfully"
        ),
        "bill_card_link_success_subtitle" to listOf(
            "Ваша карта привязана и может использоваться для оплаты",
            "Картаңыз байланыстырылды және оны төлем жасау үшін пайдалануға болады",
            "Your card has been linked and can be used for payments"
        ),
        "bill_fail" to listOf("Оплата не прошла", "Төлем өтпеді", "Payment failed"),
        "bill_fail_subtitle" to listOf(
            "Не удалось завершить оплату. Попробуйте ещё раз или используйте другую карту",
            "Төлемді аяқтау мүмкін болмады. Қайталап көріңіз немесе басқа картаны пайдаланыңыз",
            "The payment could not be completed. Please try again or use another card"
        ),
        "cancel" to listOf("Отмена", "Болдырмау", "Cancel"),
        "card" to listOf("Карта", "Карта", "Card"),
        "card_link" to listOf("Привязать карту", "Картаны байланыстыру", "Link card"),
        "commission" to listOf("Комиссия", "Комиссия", "Commission"),
        "date" to listOf("Дата", "Күні", "Date"),
        "email" to listOf("E-mail", "E-mail", "E-mail"),
        "email_empty_error" to listOf("Введите e-mail", "E-mail енгізіңіз", "Enter your e-mail"),
        "email_invalid_error" to listOf("Некорректный e-mail", "E-mail қате", "Invalid e-mail"),
        "fee" to listOf("Комиссия", "Комиссия", "Fee"),
        "google_pay" to listOf("Google Pay", "Google Pay", "Google Pay"),
        "order_number" to listOf("Номер заказа", "Тапсырыс нөмірі", "Order number"),
        "pay" to listOf("Оплатить", "Төлеу", "Pay"),
        "phone" to listOf("Номер телефона", "Телефон нөмірі", "Phone number"),
        "phone_empty_error" to listOf("Введите номер телефона", "Телефон нөмірін енгізіңіз", "Enter your phone number"),
        "phone_invalid_error" to listOf(
            "Введите 10 цифр номера телефона",
            "Телефон нөмірінің 10 цифрын енгізіңіз",
            "Enter 10 digits of the phone number"
        ),
        "refund" to listOf("Выплатить", "Төлеп беру", "Pay out"),
        "secure_payment" to listOf("Безопасная оплата", "Қауіпсіз төлем", "Secure payment"),
        "save_bill" to listOf("Сохранить чек", "Түбіртекті сақтау", "Save receipt"),
        "card_number" to listOf("Номер карты", "Карта нөмірі", "Card number"),
        "card_number_empty_error" to listOf("Введите номер карты", "Карта нөмірін енгізіңіз", "Enter the card number"),
        "card_number_invalid_error" to listOf("Неверный номер карты", "Карта нөмірі қате", "Invalid card number"),
        "month" to listOf("ММ", "АА", "MM"),
        "year" to listOf("ГГ", "ЖЖ", "YY"),
        "card_expiry_date_empty_error" to listOf(
            "Введите срок действия",
            "Жарамдылық мерзімін енгізіңіз",
            "Enter the expiry date"
        ),
        "card_expiry_date_invalid_error" to listOf(
            "Неверный срок действия",
            "Жарамдылық мерзімі қате",
            "Invalid expiry date"
        ),
        "cvv" to listOf("CVV", "CVV", "CVV"),
        "cvv_empty_error" to listOf("Введите CVV", "CVV енгізіңіз", "Enter the CVV"),
        "cvv_invalid_error" to listOf(
            "CVV должен состоять из 3 цифр",
            "CVV 3 цифрдан тұруы керек",
            "CVV must be 3 digits"
        ),
        "card_holder" to listOf("Имя держателя карты", "Карта иесінің аты", "Cardholder name"),
        "card_holder_empty_error" to listOf(
            "Введите имя держателя карты",
            "Карта иесінің атын енгізіңіз",
            "Enter the cardholder name"
        ),
        "card_holder_invalid_error" to listOf(
            "Используйте только латинские буквы",
            "Тек латын әріптерін пайдаланыңыз",
            "Use Latin letters only"
        ),
        "save_card" to listOf("Сохранить карту", "Картаны сақтау", "Save card"),
        "delete_card" to listOf("Карта удалена", "Карта жойылды", "Card removed"),
    )

    /**
     * Being an operator get, it is called with index syntax, as LocalizedStrings["cvv",
     * currentLocale]. Example: key "cvv_empty_error" with language "EN" is lowercased to "en",
     * which selects index 2 and returns "Enter the CVV".
     */
    operator fun get(key: String, language: String): String {
        // An unknown key does not throw and is not logged. The key string itself is returned and
        // shown on screen, so a misspelt key such as "save_bil" appears literally in the UI.
        val texts = strings[key] ?: return key
        // Matching ignores case, and both "kk" and "kz" select the Kazakh text. Every other code,
        // "ru" included and any unlisted one such as "de", falls to index 0, which is Russian.
        val index = when (language.lowercase()) {
            "kk", "kz" -> 1
            "en" -> 2
            else -> 0
        }
        // This needs each list to hold at least three texts, since "en" reads index 2; a shorter
        // list would throw IndexOutOfBoundsException. Every entry shown holds exactly three texts.
        return texts[index]
    }
}
