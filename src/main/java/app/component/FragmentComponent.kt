package app.component

import app.folder.FolderFragment
import app.inject.MyMusicFragment
import app.main.HomeFragment

/**
 * Fills the fresh-tracks, folder and my-music list screens. Each create builds a new component;
 * the screens ask for one in onAttach.
 */
interface FragmentComponent {

    fun inject(fragment: HomeFragment)

    fun inject(fragment: FolderFragment)

    fun inject(fragment: MyMusicFragment)

    interface Factory {
        fun create(): FragmentComponent
    }
}
