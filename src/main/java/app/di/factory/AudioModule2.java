package app.di.factory;

import analytics.TrackerInitializer;
import app.analytics.session.ScreenSessionTracker;
import app.personinfo.di.PersonInfoComponent;

/**
 * The bindings that the person-info component hands on to the app graph.
 */
public final class AudioModule2 {

    public ScreenSessionTracker provideScreenSessionTracker(PersonInfoComponent personInfoComponent) {
        return personInfoComponent.getLocalDataSource();
    }

    public TrackerInitializer provideTrackerInitializer(PersonInfoComponent personInfoComponent) {
        return personInfoComponent.getRemoteDataSource();
    }
}
