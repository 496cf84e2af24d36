package app.di.factory;

import app.common.AppInfo;
import tw.e_2;
import tw.h_2;

/**
 * Supplies the AppInfo exposed by AppModule. Each get() reads it from the module again.
 */
public final class ModelFactory implements e_2<AppInfo> {
    private final AppModule module;

    public ModelFactory(AppModule module) {
        this.module = module;
    }

    public static ModelFactory create(AppModule module) {
        return new ModelFactory(module);
    }

    public static AppInfo provideModel(AppModule instance) {
        return h_2.f(instance.getAppInfo());
    }

    @Override
    public AppInfo get() {
        return provideModel(module);
    }
}
