/*
 * Wraps an integer bit set that can be parceled between Android components and queried against
 * fixed masks. An instance never changes after construction; the Builder collects bits, either by
 * index or as whole masks, and then creates one. With no arguments the value is 30. For that value
 * hasNoLowFlags is false, and isUnconstrained is also false because 30 and 0x18a gives 0xa.
 */
package com.app.constraints

import android.os.Parcel
import android.os.Parcelable

class ConstraintRules : Parcelable {

    val rules: Int

    constructor() {
        rules = 30
    }

    constructor(constraints: Int) {
        rules = constraints
    }

    /**
     * Reads the single int that writeToParcel writes, so the two methods must keep the same type
     * and order.
     */
    protected constructor(`in`: Parcel) {
        rules = `in`.readInt()
    }

    fun isUnconstrained(): Boolean {
        return (rules and 0x18a) == 0 && !hasNoLowFlags()
    }

    fun hasNoLowFlags(): Boolean {
        return (rules and 0x1e) == 0
    }

    /**
     * True only when the 0x10 and 0x20 bits are set and the 0x4 bit is clear: 48 gives true, but
     * 52 gives false.
     */
    fun isMixed(): Boolean {
        return (rules and 0x34) == 48
    }

    fun hasPrimaryFlag(): Boolean {
        return (rules and 1) != 0
    }

    fun hasNoEightFlag(): Boolean {
        return (rules and 8) == 0
    }

    fun hasFortyFlag(): Boolean {
        return (rules and 0x40) != 0
    }

    fun hasHighFlag(): Boolean {
        return (rules and 0x108) != 0
    }

    fun hasAnyFlag(flag: Int): Boolean {
        return (rules and flag) != 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rules)
    }

    class Builder {
        private var bits: Int = 0

        /**
         * Sets or clears a single bit; index 3 with true adds 8. Indexes of 32 and above wrap
         * around, because shl uses only the low five bits.
         */
        fun setConstraint(constraintIndex: Int, value: Boolean): Builder {
            bits = if (value) {
                bits or (1 shl constraintIndex)
            } else {
                bits and (1 shl constraintIndex).inv()
            }
            return this
        }

        fun setConstraints(constraints: Int): Builder {
            bits = constraints
            return this
        }

        fun addConstraints(constraints: Int): Builder {
            bits = bits or constraints
            return this
        }

        fun build(): ConstraintRules {
            return ConstraintRules(bits)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintRules> =
            object : Parcelable.Creator<ConstraintRules> {
                override fun createFromParcel(`in`: Parcel): ConstraintRules {
                    return ConstraintRules(`in`)
                }

                override fun newArray(size: Int): Array<ConstraintRules?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
