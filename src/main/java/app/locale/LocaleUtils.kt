package app.locale

import android.content.Context
import java.util.Locale

object LocaleUtils {

    fun setLocale(context: Context, locale: String) {
        val sharedPreferences = context.getSharedPreferences("TarlanPaymentSdk", Context.MODE_PRIVATE)
        // apply() saves in the background; getLocale reads the same file and key.
        sharedPreferences.edit().putString("currentLocale", locale).apply()
    }

    /**
     * A stored "currentLocale" wins. Otherwise the device language maps to KK, KZ or EN, and any other
     * language to RU.
     */
    fun getLocale(context: Context): String {
        val sharedPreferences = context.getSharedPreferences("TarlanPaymentSdk", Context.MODE_PRIVATE)
        return sharedPreferences.getString(
            "currentLocale",
            context.resources.configuration.locale.language.uppercase(Locale.ROOT).let { language ->
                when (language) {
                    "KK" -> "KK"
                    "KZ" -> "KZ"
                    "EN" -> "EN"
                    else -> "RU"
                }
            }
        )!!
    }
}
