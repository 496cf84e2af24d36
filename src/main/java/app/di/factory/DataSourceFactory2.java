/*
 * Makes an ExoPlayer DefaultDataSource.Factory from an Android Context via
 * MediaModule.createDataSourceFactory. get fetches the Context each time and forwards it to the
 * static provideDataSourceFactory, which throws a NullPointerException if the module returns null.
 * Its product type is the input that HttpFactory needs.
 */
package app.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DataSourceFactory2 implements Factory<DefaultDataSource.Factory> {
    private final MediaModule module;

    private final Provider<Context> contextProvider;

    public DataSourceFactory2(
            MediaModule module,
            Provider<Context> contextProvider
    ) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static DataSourceFactory2 create(
            MediaModule module,
            Provider<Context> contextProvider
    ) {
        return new DataSourceFactory2(module, contextProvider);
    }

    /**
     * Can be called directly with a Context when no provider is available.
     */
    public static DefaultDataSource.Factory provideDataSourceFactory(
            MediaModule instance,
            Context context
    ) {
        return Preconditions.checkNotNullFromProvides(instance.createDataSourceFactory(context));
    }

    @Override
    public DefaultDataSource.Factory get() {
        return provideDataSourceFactory(module, contextProvider.get());
    }
}
