/*
 * Supplies an HttpDataSource by letting MediaModule.createHttpDataSource wrap an ExoPlayer
 * DefaultDataSource.Factory obtained from a provider. get pulls that factory each time and
 * delegates to the static provideHttp, which turns a null module result into a
 * NullPointerException via Dagger's Preconditions.
 */
package app.di.factory;

import app.core.HttpDataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HttpFactory implements Factory<HttpDataSource> {
    private final MediaModule module;

    /**
     * Read again on every get, so each HttpDataSource is built around whatever factory this
     * provider returns at that moment.
     */
    private final Provider<DefaultDataSource.Factory> dataSourceFactoryProvider;

    public HttpFactory(
            MediaModule module,
            Provider<DefaultDataSource.Factory> dataSourceFactoryProvider
    ) {
        this.module = module;
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    }

    public static HttpFactory create(
            MediaModule module,
            Provider<DefaultDataSource.Factory> dataSourceFactoryProvider
    ) {
        return new HttpFactory(module, dataSourceFactoryProvider);
    }

    public static HttpDataSource provideHttp(MediaModule instance, DefaultDataSource.Factory factory) {
        return Preconditions.checkNotNullFromProvides(instance.createHttpDataSource(factory));
    }

    @Override
    public HttpDataSource get() {
        return provideHttp(module, dataSourceFactoryProvider.get());
    }
}
