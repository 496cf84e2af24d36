package com.app.ad.audio.pelrorio

/**
 * Gives the audio ad screen its presenter.
 */
interface FenveliaDialogComponent {
    fun inject(activity: FenveliaDialogActivity)

    interface Factory {
        fun create(): FenveliaDialogComponent
    }
}
