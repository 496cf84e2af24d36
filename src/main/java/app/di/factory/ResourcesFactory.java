/*
 * Supplies Android Resources by passing the Context from its provider to
 * AppModule.provideResources. get reads the Context on every call and uses the static
 * provideResources, which turns a null return into a NullPointerException through Preconditions.
 */
package app.di.factory;

import android.content.Context;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesFactory implements Factory<Resources> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public ResourcesFactory(
            AppModule module,
            Provider<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ResourcesFactory create(
            AppModule module,
            Provider<Context> contextProvider
    ) {
        return new ResourcesFactory(module, contextProvider);
    }

    /**
     * Static route for callers that already hold both the module and a Context.
     */
    public static Resources provideResources(AppModule instance, Context context) {
        return Preconditions.checkNotNullFromProvides(instance.provideResources(context));
    }

    @Override
    public Resources get() {
        return provideResources(module, contextProvider.get());
    }
}
