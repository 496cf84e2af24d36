/*
 * Injection contract for MusicSetsFragment, obtained through the nested Factory's create.
 */
package di

import com.app.obrelio.ui.MusicSetsFragment

interface FragmentInjector {
    fun inject(fragment : MusicSetsFragment)
    interface Factory {
        fun create(): FragmentInjector
    }
}
