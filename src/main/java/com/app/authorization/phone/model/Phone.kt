/*
 * Pairs a PhoneCode with the number's digits and is Parcelable so it can travel in a fragment
 * Bundle. The parcel constructor must read in writeToParcel's order, phone code first, then
 * digits.
 */
package com.app.authorization.phone.model

import android.os.Parcel
import android.os.Parcelable

data class Phone(val phoneCode: PhoneCode, val digits: String) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(PhoneCode::class.java.classLoader)!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(phoneCode, flags)
        parcel.writeString(digits)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Phone> {
        override fun createFromParcel(parcel: Parcel): Phone {
            return Phone(parcel)
        }

        override fun newArray(size: Int): Array<Phone?> {
            return arrayOfNulls(size)
        }
    }
}
