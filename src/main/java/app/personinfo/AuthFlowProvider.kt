/*
 * Contract for an auth step returned as an RxJava 3 Completable.
 */
package app.personinfo

import io.reactivex.rxjava3.core.Completable

interface AuthFlowProvider {
    fun getAuthFlow(): Completable
}
