package com.app.daily_playlist.di

import com.app.daily_playlist.ui.DailyPlaylistFragment

/**
 * Fills the daily playlist screen through its setters.
 */
interface DailyPlaylistComponent {
    fun inject(fragment: DailyPlaylistFragment)
}
