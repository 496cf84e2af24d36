package drawer

import app.personinfo.PersonInfoInteractor
import app.profile.PersonInfo

/**
 * Tells which drawer item is left out of the menu: log out (6) while nobody is signed in, none
 * (-1) otherwise.
 */
class NavigationDisabledItemIndexInteractor(
    private val personInfoInteractor: PersonInfoInteractor
) {

    operator fun invoke(): Int {
        return if (personInfoInteractor.getPersonInfo() === PersonInfo.getEmpty()) LOGOUT_ITEM_INDEX else -1
    }

    private companion object {
        const val LOGOUT_ITEM_INDEX = 6
    }
}
