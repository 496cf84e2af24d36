package com.app.liveset.data

import app.personinfo.PersonInfoInteractor
import app.profile.PersonInfo

/**
 * Who the user is in the live set: a signed-in person, or a guest.
 */
class PersonRepository(private val personInfo: PersonInfoInteractor) {

    fun isLoggedIn(): Boolean = personInfo.getPersonInfo() !== PersonInfo.getEmpty()
}
