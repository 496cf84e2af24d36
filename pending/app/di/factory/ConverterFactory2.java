package app.di.factory;

import playlist3.DorveLioPaginationSource;
import playlist3.DorveLioSourceProvider;
import tw.e_2;
import tw.h_2;

public final class ConverterFactory2 implements e_2<DorveLioPaginationSource> {

    /**
     * Returns the paginated daily playlist source, built through ServiceLocator.INSTANCE from its
     * source provider.
     */
    public static DorveLioPaginationSource create(DorveLioSourceProvider dorveLioSourceProvider) {
        return h_2.f(ServiceLocator.INSTANCE.createDorveLioPaginationSource(dorveLioSourceProvider));
    }
}
