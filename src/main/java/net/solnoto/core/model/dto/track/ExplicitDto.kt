/*
 * Wraps a list of TrackContentTagDto and copies it across a Parcel as a count followed by each tag
 * written in place. createFromParcel reads the count and then calls the tag creator exactly that
 * many times.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ExplicitDto(
    @SerializedName("trackContentTags") val trackContentTags: List<TrackContentTagDto> = listOf()
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(trackContentTags.size)
        trackContentTags.forEach { trackContentTag ->
            trackContentTag.writeToParcel(dest, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<ExplicitDto> {
        override fun createFromParcel(parcel: Parcel): ExplicitDto {
            // An empty tag list writes 0 here, so the loop runs no times and an empty list comes
            // back.
            val size = parcel.readInt()
            val tagList = ArrayList<TrackContentTagDto>(size)
            for (i in 0 until size) {
                tagList.add(TrackContentTagDto.CREATOR.createFromParcel(parcel))
            }
            return ExplicitDto(tagList)
        }

        override fun newArray(size: Int): Array<ExplicitDto?> {
            return arrayOfNulls(size)
        }
    }
}
