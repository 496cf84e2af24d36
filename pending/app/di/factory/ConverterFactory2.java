package app.di.factory;

import playlist3.DorveLioPaginationSource;
import playlist3.DorveLioSourceProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactory2 implements Factory<DorveLioPaginationSource> {

    /**
     * Returns the paginated daily playlist source, built through ServiceLocator.INSTANCE from its
     * source provider.
     */
    public static DorveLioPaginationSource create(DorveLioSourceProvider dorveLioSourceProvider) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createDorveLioPaginationSource(dorveLioSourceProvider));
    }
}
