package com.app.ui.fragments

import android.os.Bundle

/**
 * Builds the arguments of the music fragments.
 */
object FragmentArgs {

    /**
     * Puts [contentType] in [arguments] under [ZNMusicFragment.CONTENT_TYPE_KEY], where the
     * fragment reads the type of online content it plays; returns [arguments].
     */
    @JvmStatic
    fun withFragmentTag(arguments: Bundle, contentType: String): Bundle {
        arguments.putString(ZNMusicFragment.CONTENT_TYPE_KEY, contentType)
        return arguments
    }
}
