package ui.contracts

interface AdsController :
    Lifecycle,
    MediaAdsCallbacks {

    /**** Bind the player view. */
    fun bindPlayerView(view: PlayerViewContract)

    /**
     * Only teardown hook here; Lifecycle supplies onStart but no matching stop.
     */
    fun release()
}
