package net.solnoto.core.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The default equals NORMAL (bits 1-4) with the ENABLED bit clear.
 */
class ConstraintRules(val rules: Int = 0b11110) : Parcelable {

    companion object {
        const val REPEAT   : Int = 0b01000
        const val FLAG_64  : Int = 0b1000000
        const val EXTENDED : Int = 0b100001000
        const val MIXED    : Int = 0b110000
        const val NORMAL   : Int = 0b11110
        const val ENABLED  : Int = 1
        const val RESTRICT : Int = 0b110001010

        @JvmField
        val CREATOR: Parcelable.Creator<ConstraintRules> = object : Parcelable.Creator<ConstraintRules> {
            override fun createFromParcel(source: Parcel): ConstraintRules = ConstraintRules(source)
            override fun newArray(size: Int): Array<ConstraintRules?> = arrayOfNulls(size)
        }
    }

    protected constructor(parcel: Parcel) : this(parcel.readInt())

    fun isEnabled() = rules and ENABLED != 0

    /**
     * True when no RESTRICT bit (1, 3, 7, 8) is set but some NORMAL bit is. 0b10100 gives true;
     * the default 0b11110 gives false.
     */
    fun isRestricted() = rules and RESTRICT == 0 && !isEmptyRules()

    // Both MIXED bits set while bit 0b100 is clear
    fun hasMixedFlags() = rules and 0b110100 == MIXED

    fun hasFlag64() = rules and FLAG_64 != 0

    fun isEmptyRules() = rules and NORMAL == 0

    fun hasAnyFlag(flags: Int) = rules and flags != 0

    /**
     * Inverted: repeat is allowed only when the REPEAT bit is clear, so the default disallows it.
     */
    fun allowsRepeat() = rules and REPEAT == 0

    /**
     * EXTENDED shares bit 3 with REPEAT, so any rules with REPEAT also report extended flags.
     */
    fun hasExtendedFlags() = rules and EXTENDED != 0

    /** The raw bit set, as stored in the constraint_rules column. */
    fun getValue(): Int = rules

    /** True when every bit of [flags] is set. */
    fun hasFlag(flags: Int) = rules and flags == flags

    /** The same test as [hasFlag]. */
    fun has(flags: Int) = hasFlag(flags)

    /** The action of the [flags] bit (2 = download, 4 = play) is allowed when the bit is set. */
    fun isAllowed(flags: Int) = hasFlag(flags)

    /** Caching is allowed when bit 7 (freemium cache) is set. */
    fun isCached() = hasFlag(1 shl 7)

    /** The rules are unknown while the ENABLED bit (set once the geo check is verified) is clear. */
    fun isUnknown() = !isEnabled()

    /** Bit 6 (FLAG_64) marks a track rejected by its possessor. */
    fun isRejected() = hasFlag64()


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(rules)
    }

    class Builder {

        companion object

        /**
         * Starts from 0, not from the NORMAL default of the constructor.
         */
        private var rules: Int = 0

        fun setFlag(constraintIndex: Int, value: Boolean) : Builder {
            // Kotlin shl uses only the low 5 bits of the count, so index 32 wraps to bit 0.
            if (value) this.rules = this.rules or (1 shl constraintIndex) else this.rules = (this.rules and (1 shl constraintIndex).inv())
            return this
        }

        fun value(constraints: Int) : Builder {
            this.rules = constraints
            return this
        }

        fun setRules(constraints: Int) : Builder {
            this.rules = constraints
            return this
        }

        fun addFlags(state: Int) : Builder {
            this.rules = this.rules or state
            return this
        }

        fun build() : ConstraintRules {
            return ConstraintRules(rules)
        }
    }

    /** The same test as [isCached]: caching is allowed when bit 7 is set. */
    fun isCacheAllowed() = isCached()

    /**
     * While the rules are still unknown the download button opens the dialog that explains why
     * the track can't be downloaded yet, instead of starting a download.
     */
    fun needsDownloadDialog() = isUnknown()

    /** Bit 5: the track may stream while the app plays in the foreground mode. */
    fun isPlaybackAllowed() = hasFlag(1 shl 5)

    /** Playback is limited (skips included) under the same rules as [isRestricted]. */
    fun isSkipLimited() = isRestricted()

    /** Bit 3: premium may download the track in full quality. */
    fun isHighQualityAllowed() = hasFlag(1 shl 3)

    /** Bit 8: premium may keep the track in the cache without limit. */
    fun isUnlimitedAllowed() = hasFlag(1 shl 8)

    /** The same test as [hasFlag]: the download reads bit 2 as "kept in the public download folder". */
    fun hasRule(flags: Int) = hasFlag(flags)
}
