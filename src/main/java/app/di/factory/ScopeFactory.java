/*
 * Provides a kotlinx CoroutineScope built by AppModule.provideCoroutineScope from the App
 * instance. get resolves the App from its provider each time and goes through the static
 * provideScope, which throws a NullPointerException if the module returns null. Its App input is
 * the type that AppFactory produces.
 */
package app.di.factory;

import com.app.App;
import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ScopeFactory implements Factory<CoroutineScope> {
    private final AppModule module;

    private final Provider<App> appProvider;

    public ScopeFactory(
            AppModule module,
            Provider<App> appProvider
    ) {
        this.module = module;
        this.appProvider = appProvider;
    }

    public static ScopeFactory create(
            AppModule module,
            Provider<App> appProvider
    ) {
        return new ScopeFactory(module, appProvider);
    }

    public static CoroutineScope provideScope(AppModule instance, App app) {
        return Preconditions.checkNotNullFromProvides(instance.provideCoroutineScope(app));
    }

    @Override
    public CoroutineScope get() {
        return provideScope(module, appProvider.get());
    }
}
