package com.app.liveset.di

import com.app.liveset.ui.ProxyLivesetOpenActivity

/**
 * Gives the screen that opens a live set by id its presenter.
 */
fun interface LivesetComponent {
    fun inject(activity: ProxyLivesetOpenActivity)
}
