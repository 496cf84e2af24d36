package com.app.adapters.musicset

/**
 * Told how loading the next page of music sets goes.
 */
interface MusicSetLoadMoreListener {

    fun onLoadMoreStarted()

    fun onLoadMoreFinished()

    fun onLoadMoreFailed()

    /**
     * A load started again after a failed one.
     */
    fun onLoadMoreRetry()
}
