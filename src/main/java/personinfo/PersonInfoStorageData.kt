/*
 * Cached person info paired with the epoch-millisecond time it was saved.
 */
package personinfo

import app.profile.PersonInfo

data class PersonInfoStorageData(
    val personInfo: PersonInfo,
    val createTimestamp: Long
)
