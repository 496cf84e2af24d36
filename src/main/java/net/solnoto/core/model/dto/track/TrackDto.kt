package net.solnoto.core.model.dto.track

import android.os.Parcel
import android.os.Parcelable
import app.constraint.ConstrainedTrack
import app.constraint.ConstraintRulesResponseDTO as ConstraintRulesResponse
import app.constraint.toConstraintRules
import com.google.gson.annotations.SerializedName as JsonKey

data class TrackDto(
    @JsonKey("id") val id: Long = 0,
    @JsonKey("track") val name: String = "",
    @JsonKey("duration") val duration: String = "",
    @JsonKey("size") val size: Double = 0.0,
    @JsonKey("artistId") val artistId: Long = 0,
    @JsonKey("bitrate") val bitrate: Long = 0,
    @JsonKey("artistImageUrlSquare100") val artistImageUrlSquare100: String = "",
    @JsonKey("artistImageUrlSquare250") val artistImageUrlSquare250: String = "",
    @JsonKey("artistImageUrlSquare800") val artistImageUrlSquare800: String = "",
    @JsonKey("artistImageUrlTop917") val artistImageUrlTop917: String = "",
    @JsonKey("trackImageUrl") val trackImageUrl: String = "",
    @JsonKey("artistName") val artistName: String = "",
    @JsonKey("constraintRules") private val constraintRulesDto: ConstraintRulesDto =
        ConstraintRulesDto(),
    @JsonKey("explicit") val explicitDto: ExplicitDto = ExplicitDto(),
    @JsonKey("lyrics") val lyricsDto: LyricsDto = LyricsDto(),
    @JsonKey("possessorIds") private val possessorIds: List<Long> = emptyList(),
    @JsonKey("isArtistForeignAgent") val isArtistForeignAgent: Boolean = false,

    ) : Parcelable, ConstrainedTrack {

    override val constraints: ConstraintRulesResponse
        get() = constraintRulesDto.toConstraintRules()

    override val possessorIdList: List<Long>
        get() = possessorIds.toList()

    override val isRestricted: Boolean
        get() = constraintRulesDto.filezmetaVerified


    override fun describeContents() = 0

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
        dest.writeInt(possessorIds.size)
        possessorIds.forEach { dest.writeLong(it) }
        dest.writeInt(if (isArtistForeignAgent) 1 else 0)
    }


    companion object CREATOR : Parcelable.Creator<TrackDto> {

        override fun createFromParcel(parcel: Parcel): TrackDto {
            val id = parcel.readLong()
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

        override fun newArray(size: Int): Array<TrackDto?> {
            return arrayOfNulls(size)
        }
    }
}
