/*
 * Rebuilds a TarlanInput from a Parcel, reading a string, a long, a nullable string and an int in
 * a fixed order.
 */
package parcel

import android.os.Parcel
import android.os.Parcelable
import kz.rallemex.storage.androidsdk.TarlanInput

class TarlanInputCreator : Parcelable.Creator<TarlanInput> {
    override fun newArray(size: Int): Array<out TarlanInput?> {
        return arrayOfNulls(size)
    }

    /**
     * The read order must match the write order. A null first string throws, and any nonzero int
     * becomes true.
     */
    override fun createFromParcel(parcel: Parcel): TarlanInput {
        return TarlanInput(
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString(),
            parcel.readInt() != 0
        )
    }
}
