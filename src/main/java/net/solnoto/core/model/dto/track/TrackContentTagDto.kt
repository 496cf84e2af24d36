/*
 * Holds one content tag, an Int id and a name, filled from JSON by Gson. It crosses a Parcel as an
 * int followed by a string.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TrackContentTagDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = ""
): Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TrackContentTagDto> {
        override fun createFromParcel(parcel: Parcel): TrackContentTagDto {
            // ExplicitDto calls this once for each tag in its parcel. Reading more or fewer fields
            // here would misalign every tag that follows.
            return TrackContentTagDto(parcel.readInt(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TrackContentTagDto?> {
            return arrayOfNulls(size)
        }
    }
}
