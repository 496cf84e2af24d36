package app.di.factory;

import android.content.Context;

import app.core.TrackDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the TrackDatabase that AppModule provides from a Context. This class keeps no database,
 * so each get() asks the module again.
 */
public final class TrackDatabaseFactory implements Factory<TrackDatabase> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public TrackDatabaseFactory(
            AppModule module,
            Provider<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static TrackDatabaseFactory create(
            AppModule module,
            Provider<Context> contextProvider
    ) {
        return new TrackDatabaseFactory(module, contextProvider);
    }

    public static TrackDatabase providePolicy(AppModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideTrackDatabase(context));
    }

    @Override
    public TrackDatabase get() {
        return providePolicy(module, contextProvider.get());
    }
}
