package app.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies an ExoPlayer DefaultDataSource.Factory that MediaModule builds from a Context.
 * HttpFactory takes this type to build its HttpDataSource.
 */
public final class DataSourceFactory2 implements e_2<DefaultDataSource.Factory> {
    private final MediaModule module;

    private final i_2<Context> contextProvider;

    public DataSourceFactory2(
            MediaModule module,
            i_2<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DataSourceFactory2 create(
            MediaModule module,
            i_2<Context> contextProvider
    ) {
        return new DataSourceFactory2(module, contextProvider);
    }

    public static DefaultDataSource.Factory provideDataSourceFactory(
            MediaModule instance,
            Context context
    ) {
        return h_2.f(instance.createDataSourceFactory(context));
    }

    @Override
    public DefaultDataSource.Factory get() {
        // The Context comes from its provider on every call.
        return provideDataSourceFactory(module, contextProvider.get());
    }
}
