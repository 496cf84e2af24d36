package rewarded

/**
 * The rewarded-video dialog as RewardedVideoPresenter drives it.
 */
interface RewardedVideoView {

    fun showLoadingVideo()

    fun showComplete()

    fun showLoadError()

    fun close()
}
