/*
 * Hands out the App instance that AppModule.getApp returns. Every get calls the module through the
 * static provideApp, which throws a NullPointerException if the getter yields null.
 */
package app.di.factory;

import com.app.App;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppFactory implements Factory<App> {
    private final AppModule module;

    public AppFactory(AppModule module) {
        this.module = module;
    }

    public static AppFactory create(AppModule module) {
        return new AppFactory(module);
    }

    public static App provideApp(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getApp());
    }

    @Override
    public App get() {
        return provideApp(module);
    }
}
