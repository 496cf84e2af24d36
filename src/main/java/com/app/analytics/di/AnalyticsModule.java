package com.app.analytics.di;

import android.content.Context;

import androidx.annotation.NonNull;

import com.app.App;
import com.app.analytics.AnalyticsLogger;
import com.app.analytics.CompositeAnalyticsLogger;
import com.app.analytics.EventLoggerAnalytics;

import dagger.Module;
import dagger.Provides;

/**
 * The analytics of a screen: every logger the app sends its named events to, and one logger that
 * sends to all of them.
 */
@Module
public class AnalyticsModule {

    @NonNull
    private final Context context;

    public AnalyticsModule(@NonNull Context context) {
        this.context = context;
    }

    /**
     * The app's event logger is the one backend today.
     */
    @Provides
    AnalyticsLogger[] provideAllLoggers() {
        App app = (App) context.getApplicationContext();
        return new AnalyticsLogger[]{new EventLoggerAnalytics(app.getEventLogger())};
    }

    @Provides
    AnalyticsLogger provideCompositeLogger(AnalyticsLogger[] loggers) {
        return new CompositeAnalyticsLogger(loggers);
    }
}
