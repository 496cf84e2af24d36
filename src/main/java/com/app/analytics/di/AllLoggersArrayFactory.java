package com.app.analytics.di;

import com.app.analytics.AnalyticsLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AllLoggersArrayFactory implements Factory<AnalyticsLogger[]> {
    private final AnalyticsModule module;

    public AllLoggersArrayFactory(AnalyticsModule module) {
        this.module = module;
    }

    @Override
    public AnalyticsLogger[] get() {
        return Preconditions.checkNotNullFromProvides(module.provideAllLoggers());
    }

    public static Factory<AnalyticsLogger[]> create(AnalyticsModule module) {
        return new AllLoggersArrayFactory(module);
    }
}
