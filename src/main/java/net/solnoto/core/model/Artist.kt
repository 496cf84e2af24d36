/*
 * Holds an artist's id, name and up to four image URLs, and passes them between components as a
 * Parcelable. writeToParcel and ArtistCreator must keep the same field order, and equals, hashCode
 * and toString all cover the same six fields. The image accessors are aliases over the stored URL
 * properties, while imageUrl and getDisplayName pick one URL by size.
 */
package net.solnoto.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Image URLs default to empty strings but may be null, while name can never be null.
 */
class Artist(
    var id: Long = 0,
    var name: String = "",
    var imageUrlSquare100: String? = "",
    var imageUrlSquare250: String? = "",
    var imageUrlSquare800: String? = "",
    var imageUrlTop917: String? = "",
) : Parcelable {

    // For Kotlin callers that call the getters by name; Java callers reach the property getters.
    @JvmName("idValue")
    fun getId(): Long = id

    @JvmName("nameValue")
    fun getName(): String = name

    /**
     * image100, image250 and imageBig read and write the stored properties directly, so a change
     * made through either name is seen through the other; imageUrlTop917 has no alias.
     */
    var image100: String?
        get() = imageUrlSquare100
        set(value) { imageUrlSquare100 = value }

    var image250: String?
        get() = imageUrlSquare250
        set(value) { imageUrlSquare250 = value }

    var imageBig: String?
        get() = imageUrlSquare800
        set(value) { imageUrlSquare800 = value }

    // First non-empty image url, from the largest to the smallest
    fun getDisplayName(): String {
        // The last fallback skips the non-empty test. If all four URLs are "", the result is
        // imageUrlSquare100's "", and the trailing "" applies only when that one is null. With
        // top917 "" and square800 "x.jpg", the result is "x.jpg".
        return imageUrlTop917?.takeIf { it.isNotEmpty() }
            ?: imageUrlSquare800?.takeIf { it.isNotEmpty() }
            ?: imageUrlSquare250?.takeIf { it.isNotEmpty() }
            ?: imageUrlSquare100
            ?: ""
    }

    override fun describeContents(): Int = 0

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in exactly
     * that order, so adding or moving a field means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(this@Artist.id)
        writeString(this@Artist.name)
        writeString(this@Artist.imageUrlSquare100)
        writeString(this@Artist.imageUrlSquare250)
        writeString(this@Artist.imageUrlSquare800)
        writeString(this@Artist.imageUrlTop917)
    }

    class ArtistCreator : Parcelable.Creator<Artist> {
        /**
         * name is read with !! because it is always written from a non-null property; a parcel
         * holding null in that position throws here.
         */
        override fun createFromParcel(source: Parcel): Artist = Artist(
            source.readLong(),
            source.readString()!!,
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
        )

        override fun newArray(size: Int): Array<out Artist?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Artist> = ArtistCreator()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Artist) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (imageUrlSquare100 != other.imageUrlSquare100) return false
        if (imageUrlSquare250 != other.imageUrlSquare250) return false
        if (imageUrlSquare800 != other.imageUrlSquare800) return false
        if (imageUrlTop917 != other.imageUrlTop917) return false

        return true
    }

    override fun hashCode(): Int {
        // A 31-multiplier hash over the same fields that equals compares, with null URLs
        // contributing 0, so equal artists always hash equally.
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (imageUrlSquare100?.hashCode() ?: 0)
        result = 31 * result + (imageUrlSquare250?.hashCode() ?: 0)
        result = 31 * result + (imageUrlSquare800?.hashCode() ?: 0)
        result = 31 * result + (imageUrlTop917?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Artist(id=$id, name=$name, imageUrlSquare100=$imageUrlSquare100, imageUrlSquare250=$imageUrlSquare250, imageUrlSquare800=$imageUrlSquare800, imageUrlTop917=$imageUrlTop917)"
    }

    /**
     * The image to show for the artist: the first non-empty url, from the largest to the smallest.
     */
    val imageUrl: String
        get() = getDisplayName()

    // For Kotlin callers that call the setters by name, as with getId and getName above.
    @JvmName("idSet")
    fun setId(id: Long) {
        this.id = id
    }

    /**
     * These setters are renamed like the getters. name and imageUrlSquare800 have no renamed
     * setter and are set through the property, or through imageBig for the latter.
     */
    @JvmName("imageUrlSquare100Set")
    fun setImageUrlSquare100(url: String?) {
        imageUrlSquare100 = url
    }

    @JvmName("imageUrlSquare250Set")
    fun setImageUrlSquare250(url: String?) {
        imageUrlSquare250 = url
    }

    @JvmName("imageUrlTop917Set")
    fun setImageUrlTop917(url: String?) {
        imageUrlTop917 = url
    }
}
