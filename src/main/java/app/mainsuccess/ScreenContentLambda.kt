/*
 * Wraps the MainSuccessHeader call and its five arguments in one object, so the header can be
 * passed on as a value and rendered by calling invoke.
 */
package app.mainsuccess

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

class ScreenContentLambda(
    private val orderNumber: Long, private val transactionModel: TarlanTransactionDescriptionModel,
    private val textColor: Color, private val locale: String, private val onLocaleChanged: (String) -> Unit
) {
    @Composable
    operator fun invoke() {
        MainSuccessHeader(orderNumber, transactionModel, textColor, locale, onLocaleChanged)
    }
}
