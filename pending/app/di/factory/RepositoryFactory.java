/*
 * Exposes the AppRepository held by an AppModule. get calls the static provideRepository, which
 * reads AppModule.getRepository and throws a NullPointerException if that getter returns null. No
 * providers are involved, so every get asks the module again.
 */
package app.di.factory;

import repository.AppRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RepositoryFactory implements Factory<AppRepository> {
    private final AppModule module;

    public RepositoryFactory(AppModule module) {
        this.module = module;
    }

    public static RepositoryFactory create(AppModule module) {
        return new RepositoryFactory(module);
    }

    public static AppRepository provideRepository(AppModule instance) {
        return Preconditions.checkNotNullFromProvides(instance.getRepository());
    }

    @Override
    public AppRepository get() {
        return provideRepository(module);
    }
}
