package app.di

import dailyplaylist.DailyPlaylistFragment

/**
 * Injects a DailyPlaylistFragment; Factory.create takes no arguments.
 */
interface DailyPlaylistInjector {
    fun inject(fragment: DailyPlaylistFragment)

    interface Factory {
        fun create(): DailyPlaylistInjector
    }
}
