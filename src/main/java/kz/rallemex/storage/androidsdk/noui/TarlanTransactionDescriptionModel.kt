/*
 * Carries the API's description of a transaction between screens as a Parcelable: amounts, colour
 * strings, feature flags and saved cards. @Parcelize generates the parcel code for it and for its
 * nested card type.
 */
package kz.rallemex.storage.androidsdk.noui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A transaction as the payment API describes it: what the form and the result screen show.
 */
@Parcelize
data class TarlanTransactionDescriptionModel(
    val transactionId: Long,
    val projectId: Long,
    val type: TransactionType,
    val status: TarlanTransactionStatusModel,
    val storeName: String,
    val logoFilePath: String,
    val orderAmount: Double,
    val totalAmount: Double,
    val upperCommissionAmount: Double,
    val dateTime: String?,
    val acquirerName: String?,
    val paymentOrganization: String?,
    val mainFormColor: String,
    val secondaryFormColor: String,
    val mainTextColor: String,
    val secondaryTextColor: String,
    val mainInputColor: String,
    val secondaryInputColor: String,
    val mainTextInputColor: String,
    val inputLabelColor: String,
    val hasGooglePay: Boolean,
    val requiredEmail: Boolean,
    val hasEmail: Boolean,
    val requiredPhone: Boolean,
    val hasPhone: Boolean,
    val hasDefaultCard: Boolean,
    val hasRedirect: Boolean,
    val cards: List<SavedCard>
) : Parcelable {

    /**
     * Constant names must match the API's type strings exactly, since the repository maps them
     * with valueOf.
     */
    enum class TransactionType {
        In,
        Out,
        CardLink
    }

    /**
     * SavedCard is parcelable in its own right so the cards list can be written into the parent's
     * parcel.
     */
    @Parcelize
    data class SavedCard(
        val cardToken: String,
        val maskedPan: String
    ) : Parcelable
}
