package com.app.daily_playlist.di

import com.app.daily_playlist.ui.DorveLioFragment

/**
 * Fills the daily playlist screen through its setters.
 */
interface DorveLioComponent {
    fun inject(fragment: DorveLioFragment)
}
