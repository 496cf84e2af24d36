package app.di.factory;

import app.fragment.host.ActivityHolder;
import app.fragment.host.ActivityTracker;

/**
 * The application-wide bindings that need no application instance.
 */
public final class AppModule2 {

    public ActivityTracker provideActivityTracker() {
        return new ActivityHolder();
    }
}
