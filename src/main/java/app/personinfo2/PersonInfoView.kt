/*
 * Screen contract for person info, loading state, purchase status, logout confirmation and
 * closing.
 */
package app.personinfo2

import androidx.lifecycle.LifecycleOwner
import app.profile.PersonInfo

interface PersonInfoView : LifecycleOwner {

    fun showPersonInfo(personInfo: PersonInfo)

    fun showLoading()

    fun showPurchaseStatus(isPurchased: Boolean)

    fun showConfirmLogout()

    fun close()
}
