package app.di3

import app.analytics.session.MyTrackerScreenSessionTracker
import app.di.component.AppComponent
import app.feed.ui.FeedFragment
import com.app.App

/**
 * The feed screen's component: [factory] makes injectors on the application component, each of
 * which fills a feed screen.
 */
class FeedComponent private constructor() {

    companion object {
        @JvmStatic
        fun factory(): FragmentInjector.Factory = Factory()
    }

    private class Factory : FragmentInjector.Factory {
        override fun create(applicationComponent: AppComponent): FragmentInjector =
            Injector(applicationComponent)
    }

    private class Injector(private val applicationComponent: AppComponent) : FragmentInjector {
        override fun inject(fragment: FeedFragment) {
            val app = App.getInstance()
            fragment.trackConstraintHelper = app.trackConstraintHelper
            fragment.feedRepository = app.dbProvider
            fragment.itemMapper = app.appModule().itemMapper()
            fragment.clickDownloadTrackUseCase = applicationComponent.downloadTrackClickListener()
            fragment.myTrackerManager = MyTrackerScreenSessionTracker()
            fragment.presenter = applicationComponent.feedPresenter()
        }
    }
}
