package gh

/**
 * The action of the used-up premium screen leads to the subscription while a view is attached.
 */
interface AlreadyUsedPresenterContract {

    fun attachView(view: AlreadyUsedView)

    fun detachView()

    fun onActionClick()
}
