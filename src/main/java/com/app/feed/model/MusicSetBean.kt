/*
 * Models a music set that Gson parses from JSON and that Android passes between components as a
 * Parcelable. Gson fills the exposed fields by their serialized names. The constructors and the
 * parcel constructor set the same fields from code. A parcel carries only eight scalar fields, so
 * type and tracks come back empty, while equals, hashCode and toString include them. The track
 * list is exposed through the TrackContainer contract.
 */
package com.app.feed.model

import android.os.Parcel
import android.os.Parcelable
import com.app.Track
import tracks.TrackContainer
import com.app.AppUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MusicSetBean(
  id: Long = 0, name: String = "", tracksCount: Int = 0, imageUrl: String = "", smallImageUrl: String = "",
  imageUrlTop917: String = "", isTitleShow: Boolean = true, url: String = "",
  @field:SerializedName("type") @field:Expose private var type: String = "",
  @field:SerializedName("tracks") @field:Expose private var tracks: List<Track> = mutableListOf()) : Parcelable, TrackContainer {

  /**
   * Setters are private, so after construction these values change only through Gson reflection or
   * the parcel constructor.
   */
  @field:SerializedName("id") @field:Expose var musicSetId: Long = id
    private set


  @field:SerializedName("name") @field:Expose var name: String = name
    private set


  /**
   * Read-only alias of name; it has no serialized field of its own.
   */
  val title: String
    get() = name


  @field:SerializedName("tracksCount") @field:Expose var tracksCount: Int = tracksCount
    private set


  @field:SerializedName("imageUrl") @field:Expose private var imageUrl: String = imageUrl


  @field:SerializedName("smallImageUrl") @field:Expose var smallImageUrl: String = smallImageUrl
    private set


  @field:SerializedName("imageUrlTop917") @field:Expose private var imageUrlTop917: String = imageUrlTop917


  @field:SerializedName("displayTitlePage") @field:Expose var isDisplayTitlePage: Boolean = isTitleShow
    private set


  @field:SerializedName("url") @field:Expose var url: String = url
    private set


  // Prefers the top image, then the regular one, then the small one
  val displayImageUrl: String
    get() = when {
      // Blankness follows AppUtils.isBlank. For example, an empty top image and imageUrl "a.png"
      // give "a.png", and when all three are blank the result is an empty string.
      !AppUtils.isBlank(imageUrlTop917) -> imageUrlTop917
      !AppUtils.isBlank(imageUrl) -> imageUrl
      !AppUtils.isBlank(smallImageUrl) -> smallImageUrl
      else -> ""
    }


  /**
   * Leaves type empty and tracks as an empty list.
   */
  constructor(id: Long,
              name: String,
              tracksCount: Int,
              imageUrl: String,
              smallImageUrl: String,
              imageUrlTop917: String,
              isTitleShow: Boolean,
              url: String) : this(id, name, tracksCount, imageUrl, smallImageUrl, imageUrlTop917, isTitleShow, url, "", mutableListOf())

  /**
   * Starts from all defaults, then reads values in exactly the order writeToParcel writes them,
   * and reordering either side shifts every later value. type and tracks are not read, so they
   * keep their empty defaults.
   */
  constructor(source: Parcel) : this() {
    musicSetId = source.readLong()
    name = source.readString().toString()
    tracksCount = source.readInt()
    imageUrl = source.readString().toString()
    imageUrlTop917 = source.readString().toString()
    smallImageUrl = source.readString().toString()
    // The flag travels as the text "true" or "false". toBoolean gives true only for "true",
    // ignoring case, so any other text reads back as false.
    isDisplayTitlePage = source.readString().toBoolean()
    url = source.readString().toString()
  }


  override fun describeContents() = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeLong(musicSetId)
    dest.writeString(name)
    dest.writeInt(tracksCount)
    dest.writeString(imageUrl)
    dest.writeString(imageUrlTop917)
    dest.writeString(smallImageUrl)
    dest.writeString(isDisplayTitlePage.toString())
    dest.writeString(url)
  }

  /**
   * Compares all ten fields, including type and tracks. A set rebuilt from a parcel therefore
   * equals its source only when the source also had an empty type and an empty track list.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is MusicSetBean) return false

    if (musicSetId != other.musicSetId) return false
    if (name != other.name) return false
    if (tracksCount != other.tracksCount) return false
    if (imageUrl != other.imageUrl) return false
    if (smallImageUrl != other.smallImageUrl) return false
    if (imageUrlTop917 != other.imageUrlTop917) return false
    if (isDisplayTitlePage != other.isDisplayTitlePage) return false
    if (url != other.url) return false
    if (type != other.type) return false
    if (getTracks() != other.getTracks()) return false

    return true
  }

  /**
   * Mixes the same ten fields as equals with the multiplier 31, so equal objects get equal hashes;
   * the flag adds 1 or 0.
   */
  override fun hashCode(): Int {
    var result = musicSetId.hashCode()
    result = 31 * result + name.hashCode()
    result = 31 * result + tracksCount
    result = 31 * result + imageUrl.hashCode()
    result = 31 * result + smallImageUrl.hashCode()
    result = 31 * result + imageUrlTop917.hashCode()
    result = 31 * result + (if (isDisplayTitlePage) 1 else 0)
    result = 31 * result + url.hashCode()
    result = 31 * result + type.hashCode()
    result = 31 * result + getTracks().hashCode()
    return result
  }

  override fun toString(): String {
    return "MusicSetBean(id=$musicSetId, name=$name, tracksCount=$tracksCount, imageUrl=$imageUrl, " +
        "smallImageUrl=$smallImageUrl, imageUrlTop917=$imageUrlTop917, isTitleShow=$isDisplayTitlePage, url=$url, type=$type, tracks=${getTracks()})"
  }


  /**
   * Named CREATOR so the Android Parcelable mechanism finds it as the required static field.
   * newArray returns a null-filled array of the requested size.
   */
  companion object CREATOR : Parcelable.Creator<MusicSetBean> {
    override fun createFromParcel(parcel: Parcel): MusicSetBean {
      return MusicSetBean(parcel)
    }

    override fun newArray(size: Int): Array<MusicSetBean?> {
      return arrayOfNulls(size)
    }
  }

  /**
   * Returns the held list itself; after unparceling it is the empty default.
   */
  override fun getTracks(): List<Track> {
    return tracks
  }
}
