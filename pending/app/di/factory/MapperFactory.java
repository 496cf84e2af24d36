/*
 * Offers only a static create, which passes a MapperConfig to ServiceLocator.INSTANCE.createMapper
 * and rejects a null Mapper with a NullPointerException.
 */
package app.di.factory;

import mapping.Mapper;
import mapping.MapperConfig;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MapperFactory implements Factory<Mapper> {

    public static Mapper create(MapperConfig mapperConfig) {
        return Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.createMapper(mapperConfig));
    }
}
