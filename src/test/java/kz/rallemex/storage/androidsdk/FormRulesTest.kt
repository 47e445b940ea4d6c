/*
 * Unit-level checks, run under Robolectric, for the rules the payment form relies on: field
 * validators, the contact check driven by TransactionFlags, the grouping of card digits by
 * CardNumberTransformation, text lookup by language code, and how LocaleUtils picks a language.
 * Each validator is a plain function called on literal strings, so a failing assertion points
 * straight at one input. The expiry test reads the real Calendar, so its inputs move with the
 * current month and year. The two locale tests differ only in the device qualifiers given to
 * Robolectric.
 */
package kz.rallemex.storage.androidsdk

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.forms.CardFieldValidation.Empty
import app.forms.CardFieldValidation.Invalid
import app.forms.CardFieldValidation.Valid
import app.forms.LocalizedStrings
import app.forms.validateCardHolder
import app.forms.validateCardNumber
import app.forms.validateContacts
import app.forms.validateCvv
import app.forms.validateEmail
import app.forms.validateExpiryDate
import app.forms.validatePhone
import app.locale.LocaleUtils
import app.ui.controller.TransactionFlags
import cardmask.CardNumberTransformation
import java.util.Calendar
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel.TransactionType
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
class FormRulesTest {

    @Test
    fun cardNumberNeedsSixteenDigitsThatPassLuhn() {
        assertEquals(Empty, validateCardNumber(""))
        // Fifteen digits is Invalid even though it is a prefix of the valid number below: the
        // length must be sixteen.
        assertEquals(Invalid, validateCardNumber("411111111111111"))
        // Changing the last digit from 1 to 2 moves the Luhn sum from 30 to 31 (the leading 4
        // doubled gives 8, seven doubled ones give 14, eight plain digits give 8 or 9), so the
        // number fails.
        assertEquals(Invalid, validateCardNumber("4111111111111112"))
        assertEquals(Valid, validateCardNumber("4111111111111111"))
        assertEquals(Valid, validateCardNumber("5555555555554444"))
    }

    @Test
    fun expiryRunsFromThisMonthForTenYears() {
        val now = Calendar.getInstance()
        // Two-digit year and one-based month, the form in which the fields are typed.
        val year = now.get(Calendar.YEAR) % 100
        val month = now.get(Calendar.MONTH) + 1
        val mm = "%02d".format(month)
        // A blank month or year gives Empty before any range check.
        assertEquals(Empty, validateExpiryDate("", "30"))
        assertEquals(Empty, validateExpiryDate("12", ""))
        // Month 13 and month 00 are rejected even in a future year.
        assertEquals(Invalid, validateExpiryDate("13", "%02d".format(year + 1)))
        assertEquals(Invalid, validateExpiryDate("00", "%02d".format(year + 1)))
        // The current month of the current year is still accepted.
        assertEquals(Valid, validateExpiryDate(mm, "%02d".format(year)))
        assertEquals(Invalid, validateExpiryDate("12", "%02d".format(year - 1)))
        // Nine years ahead passes and ten fails, so the window is the current year plus nine.
        assertEquals(Valid, validateExpiryDate(mm, "%02d".format(year + 9)))
        assertEquals(Invalid, validateExpiryDate(mm, "%02d".format(year + 10)))
        // Skipped in January, when no earlier month of this year exists.
        if (month > 1) assertEquals(Invalid, validateExpiryDate("%02d".format(month - 1), "%02d".format(year)))
    }

    @Test
    fun cvvHolderEmailAndPhoneRules() {
        // The CVV must be exactly three digits: two digits or a letter gives Invalid.
        assertEquals(listOf(Empty, Invalid, Invalid, Valid), listOf("", "12", "12a", "123").map(::validateCvv))
        // A lone space counts as Empty; Cyrillic letters are Invalid, while Latin letters with a
        // space and a hyphen pass.
        assertEquals(listOf(Empty, Invalid, Valid), listOf(" ", "ИВАН", "JOHN DOE-SMITH").map(::validateCardHolder))
        assertEquals(listOf(Empty, Invalid, Valid), listOf("", "a@b", "buyer@example.com").map(::validateEmail))
        // A phone needs ten digits: eight digits, or ten characters with a letter, are Invalid.
        assertEquals(listOf(Empty, Invalid, Invalid, Valid), listOf("", "70112345", "70112345a9", "7011234567").map(::validatePhone))
    }

    /**
     * Builds TransactionFlags over a fixed description model in which only the four contact
     * booleans vary, so each contact case below changes nothing else.
     */
    private fun flags(requiredEmail: Boolean = false, hasEmail: Boolean = false, requiredPhone: Boolean = false, hasPhone: Boolean = false) =
        TransactionFlags(
            TarlanTransactionDescriptionModel(
                1, 7, TransactionType.In, TarlanTransactionStatusModel.New, "Store", "logo", 1.0, 1.0, 0.0, null, null, null,
                "#000000", "#000000", "#000000", "#000000", "#FFFFFF", "#FFFFFF", "#000000", "#000000",
                false, requiredEmail, hasEmail, requiredPhone, hasPhone, false, false, emptyList()
            ),
            false
        )

    @Test
    fun contactsMustBeValidWhenRequiredAndMayBeBlankWhenOnlyShown() {
        // A required e-mail left blank fails the whole check.
        assertFalse(validateContacts(flags(requiredEmail = true), "", ""))
        assertTrue(validateContacts(flags(requiredEmail = true), "buyer@example.com", ""))
        // Fields that are only shown may stay blank.
        assertTrue(validateContacts(flags(hasEmail = true, hasPhone = true), "", ""))
        // A shown but optional phone is still validated once it holds text: "123" fails.
        assertFalse(validateContacts(flags(hasPhone = true), "", "123"))
        assertFalse(validateContacts(flags(requiredPhone = true), "", ""))
        // With no contact field shown or required, the values are never looked at.
        assertTrue(validateContacts(flags(), "not checked", "not checked"))
    }

    @Test
    fun cardNumberShowsInGroupsOfFourAndTheCursorFollows() {
        // Sixteen digits get a space after every fourth digit, so original offset 16 maps to 19
        // and back.
        val full = CardNumberTransformation().filter(AnnotatedString("4111111111111111"))
        assertEquals("4111 1111 1111 1111", full.text.text)
        assertEquals(19, full.offsetMapping.originalToTransformed(16))
        assertEquals(16, full.offsetMapping.transformedToOriginal(19))
        val over = CardNumberTransformation().filter(AnnotatedString("41111111111111112"))
        // A seventeenth digit moves the cursor no further than offset 19.
        assertEquals(19, over.offsetMapping.originalToTransformed(17))
        val part = CardNumberTransformation().filter(AnnotatedString("411111"))
        assertEquals("4111 11", part.text.text)
        // Six digits give one space, so offset 6 maps to 7.
        assertEquals(7, part.offsetMapping.originalToTransformed(6))
    }

    @Test
    fun textsFollowTheLanguageCode() {
        // Language codes match without regard to case.
        assertEquals("Pay", LocalizedStrings["pay", "EN"])
        // "kz" selects the same Kazakh texts as "kk".
        assertEquals("Төлеу", LocalizedStrings["pay", "kz"])
        assertEquals(LocalizedStrings["pay", "kk"], LocalizedStrings["pay", "KK"])
        // An unknown code falls back to Russian.
        assertEquals("Оплатить", LocalizedStrings["pay", "de"])
        // An unknown key comes back unchanged as its own text.
        assertEquals("no_such_key", LocalizedStrings["no_such_key", "en"])
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun storedLocaleWinsOverTheDeviceLanguage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // With nothing stored, an English device gives the upper-case code "EN".
        assertEquals("EN", LocaleUtils.getLocale(context))
        LocaleUtils.setLocale(context, "en")
        // A stored code is returned exactly as it was stored, in lower case here.
        assertEquals("en", LocaleUtils.getLocale(context))
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun anyOtherDeviceLanguageFallsBackToRussian() {
        assertEquals("RU", LocaleUtils.getLocale(ApplicationProvider.getApplicationContext()))
    }
}
