package musicset.detail.di

import com.app.musicset_detail.MusicSetDetailFragment

/**
 * Injects the music set detail screen's dependencies into the given fragment.
 */
interface MusicSetDetailComponent {
    fun inject(fragment: MusicSetDetailFragment)

    interface MusicSetDetailFactory {
        // Takes no arguments, so building the component needs no runtime input.
        fun create(): MusicSetDetailComponent
    }
}
