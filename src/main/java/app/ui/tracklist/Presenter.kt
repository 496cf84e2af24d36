package app.ui.tracklist

/**
 *  Class in MVP pattern which responsible for all business logic of [MvpView]
 */
interface Presenter<V : MvpView> {
    /**
     * Called when view attached to the screen and ready for display content
     *
     * @param view - which can displays same content and interact with controller
     */
    fun attach(view: V)

    /** Called when view removed from the screen and should not have contact */
    fun detach()
}
