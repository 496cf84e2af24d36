package musicset.detail.di

import com.app.musicset_detail.RalraRenFragment

/**
 * Injects the music set detail screen's dependencies into the given fragment.
 */
interface RalraRenComponent {
    fun inject(fragment: RalraRenFragment)

    interface RalraRenFactory {
        // Takes no arguments, so building the component needs no runtime input.
        fun create(): RalraRenComponent
    }
}
