/*
 * Holds one country dialing entry (title, code, expected number length, image url) as a Parcelable
 * so Phone can nest it. The parcel constructor reads title, code, numberLength, imageUrl in
 * exactly writeToParcel's order, and changing one side without the other scrambles the fields.
 */
package com.app.authorization.phone.model

import android.os.Parcel
import android.os.Parcelable

data class PhoneCode(
    val title: String,
    val code: String,
    val numberLength: Int,
    private val imageUrl: String
) : Parcelable {
    constructor(parcel: Parcel,
    ) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
        parcel.writeString(code)
        parcel.writeInt(numberLength)
        parcel.writeString(imageUrl)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhoneCode> {
        override fun createFromParcel(parcel: Parcel): PhoneCode {
            return PhoneCode(parcel)
        }

        override fun newArray(size: Int): Array<PhoneCode?> {
            return arrayOfNulls(size)
        }
    }
}
