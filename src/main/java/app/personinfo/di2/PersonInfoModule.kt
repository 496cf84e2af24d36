/*
 * Supplies person-info dependencies through plain factory methods: two of them turn auth types
 * into flow-provider interfaces, and providePersonInfoViewModel hands such providers, with billing
 * and play-queue objects, to PersonInfoPresenterImpl.
 */
package app.personinfo.di2

import app.auth.AuthRepository
import domain.AuthInteractor
import app.billing.BillingManager
import app.personinfo.AuthFlowProvider
import app.personinfo.AuthFlowProviderImpl
import app.personinfo.PersonInfoFlowProvider
import app.personinfo.PersonInfoInteractor
import app.personinfo2.PersonInfoPresenter
import app.personinfo2.PersonInfoPresenterImpl
import playqueue.ChangePlayQueueUseCase

class PersonInfoModule {

    /**
     * removeAccountUseCase is handed to the presenter as its removeAccountInteractor.
     */
    fun providePersonInfoViewModel(
        personInfoInteractor: PersonInfoInteractor,
        logoutInteractor: PersonInfoFlowProvider,
        removeAccountUseCase: AuthFlowProvider,
        billingRepository: BillingManager,
        changePlayQueueUseCase: ChangePlayQueueUseCase
    ): PersonInfoPresenter {
        // Builds a new presenter on every call; nothing here caches it.
        return PersonInfoPresenterImpl(
            personInfoInteractor = personInfoInteractor,
            logoutInteractor = logoutInteractor,
            removeAccountInteractor = removeAccountUseCase,
            billingRepository = billingRepository,
            changePlayQueueUseCase = changePlayQueueUseCase
        )
    }

    /**
     * No wrapper: the given AuthInteractor instance itself is returned as the
     * PersonInfoFlowProvider.
     */
    fun provideAuthInteractor(
        authInteractor: AuthInteractor
    ): PersonInfoFlowProvider = authInteractor

    /**
     * Each call builds a new AuthFlowProviderImpl around the given repository.
     */
    fun provideRemoveAccountUseCase(
        authRepository: AuthRepository
    ): AuthFlowProvider = AuthFlowProviderImpl(authRepository)

}
