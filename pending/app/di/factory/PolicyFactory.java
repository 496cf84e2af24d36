package app.di.factory;

import android.content.Context;

import app.core.TrackDatabase;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies the TrackDatabase that AppModule provides from a Context. This class keeps no database,
 * so each get() asks the module again.
 */
public final class PolicyFactory implements e_2<TrackDatabase> {
    private final AppModule module;

    private final i_2<Context> contextProvider;

    public PolicyFactory(
            AppModule module,
            i_2<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static PolicyFactory create(
            AppModule module,
            i_2<Context> contextProvider
    ) {
        return new PolicyFactory(module, contextProvider);
    }

    public static TrackDatabase providePolicy(AppModule instance, Context context) {
        return h_2.f(instance.provideTrackDatabase(context));
    }

    @Override
    public TrackDatabase get() {
        return providePolicy(module, contextProvider.get());
    }
}
