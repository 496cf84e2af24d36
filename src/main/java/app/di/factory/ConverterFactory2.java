package app.di.factory;

import playlist3.DorveLioPaginationSource;
import playlist3.DorveLioSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory2 implements Factory<DorveLioPaginationSource> {
    private final javax.inject.Provider<DorveLioSourceProvider> dorveLioSourceProviderProvider;

    public ConverterFactory2(javax.inject.Provider<DorveLioSourceProvider> dorveLioSourceProviderProvider) {
        this.dorveLioSourceProviderProvider = dorveLioSourceProviderProvider;
    }

    /**
     * Resolves each provider afresh on every call.
     */
    @Override
    public DorveLioPaginationSource get() {
        return create(dorveLioSourceProviderProvider.get());
    }

    /**
     * Returns the paginated daily playlist source, built through ServiceLocator.INSTANCE from its
     * source provider.
     */
    public static DorveLioPaginationSource create(DorveLioSourceProvider dorveLioSourceProvider) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDorveLioPaginationSource(dorveLioSourceProvider));
    }
}
