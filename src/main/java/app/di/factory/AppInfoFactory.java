package app.di.factory;

import app.common.AppInfo;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the AppInfo exposed by AppModule. Each get() reads it from the module again.
 */
public final class AppInfoFactory implements Factory<AppInfo> {
    private final AppModule module;

    public AppInfoFactory(AppModule module) {
        this.module = module;
    }

    public static AppInfoFactory create(AppModule module) {
        return new AppInfoFactory(module);
    }

    public static AppInfo provideModel(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getAppInfo());
    }

    @Override
    public AppInfo get() {
        return provideModel(module);
    }
}
