/*
 * Pairs a lyric id with an integer type and lets the pair travel as a Parcelable, comparing and
 * hashing by both values.
 */
package net.solnoto.core.model

import android.os.Parcel
import android.os.Parcelable

internal class LyricInfo(var id: Long, var type: Int) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LyricInfo> = LyricInfoCreator()
    }

    override fun describeContents(): Int = 0

    /**
     * The id is written before the type, and LyricInfoCreator reads a long and then an int in that
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeLong(this@LyricInfo.id)
        writeInt(this@LyricInfo.type)
    }

    class LyricInfoCreator : Parcelable.Creator<LyricInfo> {
        override fun createFromParcel(source: Parcel): LyricInfo = LyricInfo(source.readLong(), source.readInt())

        override fun newArray(size: Int): Array<LyricInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Two LyricInfo values are equal exactly when both id and type match, and hashCode mirrors
     * this so they work as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LyricInfo) return false

        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "LyricInfo(id=$id, type=$type)"
    }
}
