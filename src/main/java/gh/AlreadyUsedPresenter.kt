package gh

class AlreadyUsedPresenter : AlreadyUsedPresenterContract {

    private var view: AlreadyUsedView? = null

    override fun attachView(view: AlreadyUsedView) {
        this.view = view
    }

    override fun detachView() {
        view = null
    }

    override fun onActionClick() {
        view?.showNotice()
    }
}
