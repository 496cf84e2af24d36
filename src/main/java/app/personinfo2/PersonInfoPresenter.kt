/*
 * Presenter contract for a profile screen: attach, refresh, remove account, log out.
 */
package app.personinfo2

interface PersonInfoPresenter {

    fun attachView(view: PersonInfoView)

    fun detachView()

    fun refreshPersonInfo()

    fun refreshPurchaseStatus()

    fun removeAccount()

    fun logout()
}
