package app.di.factory;

import app.foreground.ForegroundMonitor;
import app.foreground.ForegroundTracker;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the ForegroundTracker from AppModule, built from a ForegroundMonitor.
 */
public final class HandlerFactory implements e_2<ForegroundTracker> {
    private final AppModule module;

    private final i_2<ForegroundMonitor> provider;

    public HandlerFactory(
            AppModule module,
            i_2<ForegroundMonitor> provider
    ) {
        this.module = module;
        this.provider = provider;
    }

    public static HandlerFactory create(
            AppModule module,
            i_2<ForegroundMonitor> provider
    ) {
        return new HandlerFactory(module, provider);
    }

    public static ForegroundTracker provideHandler(AppModule instance,
                                                   ForegroundMonitor foregroundMonitor
    ) {
        return h_2.f(instance.provideForegroundTracker(foregroundMonitor));
    }

    @Override
    public ForegroundTracker get() {
        // The monitor is fetched from its provider on every call, and this class keeps no tracker
        // between calls.
        return provideHandler(module, provider.get());
    }
}
