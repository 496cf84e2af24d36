/*
 * Refreshes person info and exposes it as a value or a Flow.
 */
package app.personinfo

import app.profile.PersonInfo
import kotlinx.coroutines.flow.Flow

interface PersonInfoInteractor {

    fun refresh()

    fun getPersonInfo(): PersonInfo

    fun getPersonInfoFlow(): Flow<PersonInfo>
}
