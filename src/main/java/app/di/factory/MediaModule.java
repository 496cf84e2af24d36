package app.di.factory;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * The bindings of the media graph that its factories ask for.
 */
public final class MediaModule {

    /**
     * A factory of data sources that read local files, assets, content URIs and the network.
     */
    public DefaultDataSource.Factory createDataSourceFactory(Context context) {
        return new DefaultDataSource.Factory(context);
    }
}
