/*
 * Parcelable result of a transaction flow: either a transaction id on success, or an error message
 * on failure.
 */
package kz.rallemex.storage.androidsdk

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed interface TarlanOutput : Parcelable {
    @Parcelize
    data class Success(val transactionId: Long) : TarlanOutput

    @Parcelize
    data class Failure(val error: String) : TarlanOutput
}
