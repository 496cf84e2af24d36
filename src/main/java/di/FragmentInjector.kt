package di

import com.app.obrelio.ui.ObreLioFragment

/**
 * Field-injection entry point for ObreLioFragment, obtained through its Factory.
 */
interface FragmentInjector {
    fun inject(fragment : ObreLioFragment)
    interface Factory {
        fun create(): FragmentInjector
    }
}
