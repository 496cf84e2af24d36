/*
 * Contract for a person-info step returned as an RxJava 3 Completable.
 */
package app.personinfo

import io.reactivex.rxjava3.core.Completable

interface PersonInfoFlowProvider {
    fun getPersonInfoFlow(): Completable
}
