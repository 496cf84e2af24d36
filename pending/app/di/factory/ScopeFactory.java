package app.di.factory;

import com.app.App;
import kotlinx.coroutines.CoroutineScope;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies a CoroutineScope that AppModule derives from the App. This class keeps no scope, so
 * each get() asks the module for one again.
 */
public final class ScopeFactory implements e_2<CoroutineScope> {
    private final AppModule module;

    private final i_2<App> appProvider;

    public ScopeFactory(
            AppModule module,
            i_2<App> appProvider
    ) {
        this.module = module;
        this.appProvider = appProvider;
    }

    public static ScopeFactory create(
            AppModule module,
            i_2<App> appProvider
    ) {
        return new ScopeFactory(module, appProvider);
    }

    public static CoroutineScope provideScope(AppModule instance, App app) {
        return h_2.f(instance.provideCoroutineScope(app));
    }

    @Override
    public CoroutineScope get() {
        return provideScope(module, appProvider.get());
    }
}
