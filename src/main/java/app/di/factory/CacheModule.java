package app.di.factory;

import app.playback2.TrackAvailabilityRule;
import app.settings.ConstraintSettings;

/**
 * The bindings of the track constraints.
 */
public final class CacheModule {

    /**
     * Which tracks may play and how they show, by the given constraint settings.
     */
    public TrackAvailabilityRule provideManager(ConstraintSettings constraintSettings) {
        return new TrackAvailabilityRule(constraintSettings);
    }
}
