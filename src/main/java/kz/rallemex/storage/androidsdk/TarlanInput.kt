package kz.rallemex.storage.androidsdk

import android.os.Parcel
import android.os.Parcelable
import parcel.TarlanInputCreator

/**
 * What a merchant app puts under the "launcher" extra of the Intent that starts TarlanActivity.
 * Written in the order TarlanInputCreator reads it back.
 */
data class TarlanInput(
    val hash: String,
    val transactionId: Long,
    val localeCode: String?,
    val isDebug: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(hash)
        parcel.writeLong(transactionId)
        parcel.writeString(localeCode)
        parcel.writeInt(if (isDebug) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = TarlanInputCreator()
    }
}
