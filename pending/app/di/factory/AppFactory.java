package app.di.factory;

import com.app.App;

import tw.e_2;
import tw.h_2;

/**
 * Supplies the App held by AppModule. Nothing is cached here, so each get() asks the module again.
 */
public final class AppFactory implements e_2<App> {
    private final AppModule module;

    public AppFactory(AppModule module) {
        this.module = module;
    }

    public static AppFactory create(AppModule module) {
        return new AppFactory(module);
    }

    public static App provideApp(AppModule instance) {
        return h_2.f(instance.getApp());
    }

    @Override
    public App get() {
        return provideApp(module);
    }
}
