/*
 * Holds one track as decoded by Gson, with defaults for any absent field, and lets it travel
 * between Android components as a Parcelable. The ConstrainedTrack members are computed from the
 * private nested DTOs whenever they are read. writeToParcel puts the scalar fields, then the
 * nested DTOs, then the possessor ids and the flag into the parcel in one fixed order.
 * createFromParcel must read them back in exactly that order, or every later field is misread.
 */
package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponseDTO
import app.constraint.toConstraintRules
import com.google.gson.annotations.SerializedName

data class TrackDto(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("track") val name: String = "",
    @SerializedName("duration") val duration: String = "",
    @SerializedName("size") val size: Double = 0.0,
    @SerializedName("artistId") val artistId: Long = 0,
    @SerializedName("bitrate") val bitrate: Long = 0,
    @SerializedName("artistImageUrlSquare100") val artistImageUrlSquare100: String = "",
    @SerializedName("artistImageUrlSquare250") val artistImageUrlSquare250: String = "",
    @SerializedName("artistImageUrlSquare800") val artistImageUrlSquare800: String = "",
    @SerializedName("artistImageUrlTop917") val artistImageUrlTop917: String = "",
    @SerializedName("trackImageUrl") val trackImageUrl: String = "",
    @SerializedName("artistName") val artistName: String = "",
    @SerializedName("constraintRules") private val constraintRulesDto: ConstraintRulesDto =
        ConstraintRulesDto(),
    @SerializedName("explicit") val explicitDto: ExplicitDto = ExplicitDto(),
    @SerializedName("lyrics") val lyricsDto: LyricsDto = LyricsDto(),
    @SerializedName("possessorIds") private val possessorIds: List<Long> = emptyList(),
    @SerializedName("isArtistForeignAgent") val isArtistForeignAgent: Boolean = false,

    ) : Parcelable, ConstrainedTrack {

    /**
     * The rules are rebuilt through toConstraintRules on every read instead of being cached, so
     * repeated reads do the conversion again.
     */
    override val constraints: ConstraintRulesResponseDTO
        get() = constraintRulesDto.toConstraintRules()

    /**
     * The private possessorIds field is exposed only through toList, never as the field itself.
     */
    override val possessorIdList: List<Long>
        get() = possessorIds.toList()

    /**
     * The restriction flag comes straight from filezmetaVerified on the nested constraint rules
     * DTO.
     */
    override val isRestricted: Boolean
        get() = constraintRulesDto.filezmetaVerified


    override fun describeContents() = 0

    /**
     * The nested DTOs write their fields inline, without any class marker, so the reader must call
     * each one's createFromParcel at the same position.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(duration)
        dest.writeDouble(size)
        dest.writeLong(artistId)
        dest.writeLong(bitrate)
        dest.writeString(artistImageUrlSquare100)
        dest.writeString(artistImageUrlSquare250)
        dest.writeString(artistImageUrlSquare800)
        dest.writeString(artistImageUrlTop917)
        dest.writeString(trackImageUrl)
        dest.writeString(artistName)
        constraintRulesDto.writeToParcel(dest, flags)
        explicitDto.writeToParcel(dest, flags)
        lyricsDto.writeToParcel(dest, flags)
        // The list is written with its length first, then each id, so [5, 9] becomes 2, 5, 9.
        dest.writeInt(possessorIds.size)
        possessorIds.forEach { dest.writeLong(it) }
        // The Boolean is stored as 1 or 0 and is read back as true for any nonzero value.
        dest.writeInt(if (isArtistForeignAgent) 1 else 0)
    }


    /**
     * Android's Parcelable machinery looks for this static CREATOR, which the companion's name
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<TrackDto> {

        override fun createFromParcel(parcel: Parcel): TrackDto {
            val id = parcel.readLong()
            // readString returns a nullable String, and the !! calls below throw if it is null.
            // Strings written by writeToParcel are never null, because every String property here
            // is non-null.
            val name = parcel.readString()
            val duration = parcel.readString()
            val size = parcel.readDouble()
            val artistId = parcel.readLong()
            val bitrate = parcel.readLong()
            val artistImageUrlSquare100 = parcel.readString()
            val artistImageUrlSquare250 = parcel.readString()
            val artistImageUrlSquare800 = parcel.readString()
            val artistImageUrlTop917 = parcel.readString()
            val trackImageUrl = parcel.readString()
            val artistName = parcel.readString()
            val constraintRulesDto = ConstraintRulesDto.createFromParcel(parcel)
            val explicitDto = ExplicitDto.createFromParcel(parcel)
            val lyricsDto = LyricsDto.createFromParcel(parcel)
            val possessorIdsSize = parcel.readInt()
            // The count written by writeToParcel is read first and sizes the list before that many
            // longs are read.
            val possessorIdList = ArrayList<Long>(possessorIdsSize)
            for (i in 0 until possessorIdsSize) {
                possessorIdList.add(parcel.readLong())
            }
            val isArtistForeignAgent = parcel.readInt() != 0
            return TrackDto(
                id,
                name!!,
                duration!!,
                size,
                artistId,
                bitrate,
                artistImageUrlSquare100!!,
                artistImageUrlSquare250!!,
                artistImageUrlSquare800!!,
                artistImageUrlTop917!!,
                trackImageUrl!!,
                artistName!!,
                constraintRulesDto,
                explicitDto,
                lyricsDto,
                possessorIdList,
                isArtistForeignAgent
            )
        }

        /**
         * Android uses this to build typed arrays when it unparcels arrays of TrackDto.
         */
        override fun newArray(size: Int): Array<TrackDto?> {
            return arrayOfNulls(size)
        }
    }
}
