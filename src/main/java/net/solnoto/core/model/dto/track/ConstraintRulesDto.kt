/*
 * Holds nine boolean flags that Gson fills from the JSON keys named in @SerializedName, and copies
 * them across an Android Parcel. writeToParcel stores every flag as an int, either 1 or 0.
 * createFromParcel then reads nine ints back in the same order and treats any nonzero int as true,
 * so the write list and the read list must stay in step.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConstraintRulesDto(
    @SerializedName("freemiumPL") val freemiumPL: Boolean = false,
    @SerializedName("freemiumDL") val freemiumDL: Boolean = false,
    @SerializedName("freemiumCache") val freemiumCache: Boolean = false,
    @SerializedName("premiumPL") val premiumPL: Boolean = false,
    @SerializedName("premiumDL") val premiumDL: Boolean = false,
    @SerializedName("premiumDLOnly") val premiumDLOnly: Boolean = false,
    @SerializedName("premiumCache") val premiumCache: Boolean = false,
    @SerializedName("filezmetaVerified") val filezmetaVerified: Boolean = false,
    @SerializedName("rejectedByPossessor") val rejectedByPossessor: Boolean = false
) : Parcelable {

    override fun describeContents() = 0

    /**
     * The write order is the parcel layout. Reordering, adding or removing a write shifts every
     * later flag against the reads in createFromParcel, and values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (freemiumPL) 1 else 0)
        dest.writeInt(if (freemiumDL) 1 else 0)
        dest.writeInt(if (freemiumCache) 1 else 0)
        dest.writeInt(if (premiumPL) 1 else 0)
        dest.writeInt(if (premiumDL) 1 else 0)
        dest.writeInt(if (premiumDLOnly) 1 else 0)
        dest.writeInt(if (premiumCache) 1 else 0)
        dest.writeInt(if (filezmetaVerified) 1 else 0)
        dest.writeInt(if (rejectedByPossessor) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ConstraintRulesDto> {
        override fun createFromParcel(parcel: Parcel): ConstraintRulesDto {
            // The constructor arguments are positional, so each readInt fills the parameter at its
            // own position. For example, the fourth int read becomes premiumPL, which matches the
            // fourth write.
            return ConstraintRulesDto(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ConstraintRulesDto?> {
            return arrayOfNulls(size)
        }
    }
}
