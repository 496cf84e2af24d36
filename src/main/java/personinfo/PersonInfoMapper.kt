/*
 * Converts a network person-info response into the app's PersonInfo model; the repository applies
 * it to every fetched response.
 */
package personinfo

import app.auth.model.PersonInfoResponse
import app.profile.PersonInfo

object PersonInfoMapper {

    fun map(response: PersonInfoResponse): PersonInfo {
        return PersonInfo(
            id = response.id,
            login = response.login,
            email = response.email,
            name = response.name ?: "",
            seenRewarded = response.seenRewarded,
            phone = response.phone,
            avatar = response.avatar
        )
    }
}
