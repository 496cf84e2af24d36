package app.di.factory;

import app.foreground.ForegroundMonitor;
import app.foreground.ForegroundTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the ForegroundTracker from AppModule, built from a ForegroundMonitor.
 */
public final class ForegroundTrackerFactory implements Factory<ForegroundTracker> {
    private final AppModule module;

    private final Provider<ForegroundMonitor> provider;

    public ForegroundTrackerFactory(
            AppModule module,
            Provider<ForegroundMonitor> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static ForegroundTrackerFactory create(
            AppModule module,
            Provider<ForegroundMonitor> provider
    ) {
        return new ForegroundTrackerFactory(module, provider);
    }

    public static ForegroundTracker provideHandler(AppModule instance,
                                                   ForegroundMonitor foregroundMonitor
    ) {
        return Preconditions.checkNotNullFromProvides(instance.provideForegroundTracker(foregroundMonitor));
    }

    @Override
    public ForegroundTracker get() {
        // The monitor is fetched from its provider on every call, and this class keeps no tracker
        // between calls.
        return provideHandler(module, provider.get());
    }
}
