package app.di.factory;

import app.core.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import tw.e_2;
import tw.h_2;
import tw.i_2;

/**
 * Supplies an HttpDataSource that MediaModule builds on an ExoPlayer DefaultDataSource.Factory,
 * which is the type DataSourceFactory2 produces.
 */
public final class HttpFactory implements e_2<HttpDataSource> {
    private final MediaModule module;

    private final i_2<DefaultDataSource.Factory> dataSourceFactoryProvider;

    public HttpFactory(
            MediaModule module,
            i_2<DefaultDataSource.Factory> dataSourceFactoryProvider
    ) {
        this.module = module;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    }

    public static HttpFactory create(
            MediaModule module,
            i_2<DefaultDataSource.Factory> dataSourceFactoryProvider
    ) {
        return new HttpFactory(module, dataSourceFactoryProvider);
    }

    public static HttpDataSource provideHttp(MediaModule instance, DefaultDataSource.Factory factory) {
        return h_2.f(instance.createHttpDataSource(factory));
    }

    @Override
    public HttpDataSource get() {
        // The underlying factory is fetched from its provider on every call.
        return provideHttp(module, dataSourceFactoryProvider.get());
    }
}
