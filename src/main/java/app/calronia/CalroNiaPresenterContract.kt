package app.calronia

/**
 * Clicks do nothing unless a view is attached.
 */
interface CalroNiaPresenterContract {

    fun onResumeSubscribeClicked()

    fun detach()

    fun attach(view: CalroNiaView)
}
