package app.di.factory;

import android.content.Context;
import android.content.res.Resources;

import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies Android Resources that AppModule obtains from a Context.
 */
public final class ResourcesFactory implements e_2<Resources> {
    private final AppModule module;

    private final i_2<Context> contextProvider;

    public ResourcesFactory(
            AppModule module,
            i_2<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ResourcesFactory create(
            AppModule module,
            i_2<Context> contextProvider
    ) {
        return new ResourcesFactory(module, contextProvider);
    }

    public static Resources provideResources(AppModule instance, Context context) {
        return h_2.f(instance.provideResources(context));
    }

    @Override
    public Resources get() {
        // The Context is resolved on every call, and no Resources object is kept here.
        return provideResources(module, contextProvider.get());
    }
}
