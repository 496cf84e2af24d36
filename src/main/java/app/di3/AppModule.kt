package app.di3

import app.analytics.session.MyTrackerScreenSessionTracker
import app.di.component.AppComponent
import app.feed.ui.FeedFragment
import com.app.App

/**
 * The feed screen's component: [factory] makes injectors on the application component, each of
 * which fills a feed screen.
 */
class AppModule private constructor() {

    companion object {
        @JvmStatic
        fun factory(): FragmentInjector.Factory = Factory()
    }

    private class Factory : FragmentInjector.Factory {
        override fun create(applicationComponent: AppComponent): FragmentInjector =
            Injector(applicationComponent)
    }

    /**
     * The feed's presenter (FeedElementPresenter, in pending/) needs the feed's data source and
     * player interactor, which the build does not have yet, so it is not set here.
     */
    private class Injector(private val applicationComponent: AppComponent) : FragmentInjector {
        override fun inject(fragment: FeedFragment) {
            val app = App.getInstance()
            fragment.trackConstraintHelper = app.trackConstraintHelper
            fragment.feedRepository = app.dbProvider
            fragment.itemMapper = app.appModule().itemMapper()
            fragment.clickDownloadTrackUseCase = applicationComponent.downloadTrackClickListener()
            fragment.myTrackerManager = MyTrackerScreenSessionTracker()
        }
    }
}
