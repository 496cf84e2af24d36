package com.app.analytics.di;

import com.app.analytics.AnalyticsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CompositeLoggerFactory implements Factory<AnalyticsLogger> {
    private final AnalyticsModule module;
    private final Provider<AnalyticsLogger[]> loggersProvider;

    public CompositeLoggerFactory(AnalyticsModule module, Provider<AnalyticsLogger[]> loggersProvider) {
        this.module = module;
        this.loggersProvider = loggersProvider;
    }

    /**
     * Every get() takes the loggers from their provider again.
     */
    @Override
    public AnalyticsLogger get() {
        return Preconditions.checkNotNullFromProvides(module.provideCompositeLogger(loggersProvider.get()));
    }

    public static Factory<AnalyticsLogger> create(AnalyticsModule module, Provider<AnalyticsLogger[]> loggersProvider) {
        return new CompositeLoggerFactory(module, loggersProvider);
    }
}
