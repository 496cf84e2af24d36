package app.di.factory;

import repository.AppRepository;
import tw.e_2;
import tw.h_2;

/**
 * Supplies the AppRepository exposed by AppModule. No copy is held here, so each get() goes back
 * to the module.
 */
public final class RepositoryFactory implements e_2<AppRepository> {
    private final AppModule module;

    public RepositoryFactory(AppModule module) {
        this.module = module;
    }

    public static RepositoryFactory create(AppModule module) {
        return new RepositoryFactory(module);
    }

    public static AppRepository provideRepository(AppModule instance) {
        return h_2.f(instance.getRepository());
    }

    @Override
    public AppRepository get() {
        return provideRepository(module);
    }
}
