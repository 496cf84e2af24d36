/*
 * Supplies the tracker bindings. Dagger matches by return type, so getLocalDataSource gets
 * MyTrackerScreenSessionTracker and getRemoteDataSource gets MyTrackerInitializer, each a new
 * unscoped instance per request.
 */
package app.personinfo.di

import analytics.MyTrackerInitializer
import analytics.TrackerInitializer
import app.analytics.session.MyTrackerScreenSessionTracker
import app.analytics.session.ScreenSessionTracker
import dagger.Module
import dagger.Provides

@Module
internal class PersonInfoComponentModule {

    @Provides
    fun provideLocalDataSource(): TrackerInitializer {
        return MyTrackerInitializer()
    }

    @Provides
    fun provideRemoteDataSource(): ScreenSessionTracker {
        return MyTrackerScreenSessionTracker()
    }
}
