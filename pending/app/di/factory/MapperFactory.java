package app.di.factory;

import mapping.Mapper;
import mapping.MapperConfig;
import tw.e_2;
import tw.h_2;

public final class MapperFactory implements e_2<Mapper> {

    /**
     * Returns the Mapper itself, built through ServiceLocator.INSTANCE from the config.
     */
    public static Mapper create(MapperConfig mapperConfig) {
        return h_2.f(ServiceLocator.INSTANCE.createMapper(mapperConfig));
    }
}
