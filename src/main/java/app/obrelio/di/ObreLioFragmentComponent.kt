package app.obrelio.di

import com.app.obrelio.ui.ObreLioFragment

/**
 * Fills the music sets list screen: its presenter, its ad rows' services, the network notifier
 * and the screen time tracker.
 */
interface ObreLioFragmentComponent {

    fun inject(fragment: ObreLioFragment)

    interface Factory {
        fun create(): ObreLioFragmentComponent
    }
}
