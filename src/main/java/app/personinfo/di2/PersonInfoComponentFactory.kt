package app.personinfo.di2

import app.personinfo2.PersonInfoActivityBridge
import auth.di.AuthorizationComponent
import com.app.App
import com.app.authorization.personinfo.ui.PersonInfoActivity
import playqueue.ChangePlayQueueUseCase

/**
 * Makes the person info screen's component: its presenter reads the stored person's info, signs
 * out through the auth interactor, deletes the account through the auth repository, asks billing
 * whether a subscription is running and empties the play queue on the way out.
 */
class PersonInfoComponentFactory(private val app: App) : PersonInfoComponent.Factory {

    override fun create(): PersonInfoComponent = object : PersonInfoComponent {
        override fun inject(activity: PersonInfoActivity) {
            val module = PersonInfoModule()
            val auth = AuthorizationComponent(app)
            PersonInfoActivityBridge.forwardToActivity(
                activity,
                module.providePersonInfoViewModel(
                    app.personInfoInteractor,
                    module.provideAuthInteractor(auth.authInteractor()),
                    module.provideRemoveAccountUseCase(auth.authRepository()),
                    app.appModule().playlistHelper()!!,
                    ChangePlayQueueUseCase(app.playQueueRepository)
                )
            )
        }
    }
}
