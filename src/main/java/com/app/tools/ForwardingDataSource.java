package com.app.tools;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * A {@link DataSource} that proxies to another.
 */
abstract class ForwardingDataSource implements DataSource {
    private final DataSource upstream;
    private final String logTag = ForwardingDataSource.class.getName();
    private Uri uri;
    private long totalLength;

    /**
     * Constructs a {@link ForwardingDataSource} that proxies to the specified upstream {@link DataSource}.
     *
     * @param upstream The upstream {@link DataSource}.
     */
    public ForwardingDataSource(DataSource upstream) {
        this.upstream = upstream;
    }

    @Override
    public final long open(DataSpec dataSpec) throws IOException {
        // The URI is stored before upstream opens, so it stays updated even if open throws.
        uri = dataSpec.uri;
        // This is the upstream's length, possibly its unknown-length value, returned unchanged.
        totalLength = upstream.open(dataSpec);
        // Runs only after upstream opened successfully.
        onOpened(dataSpec);
        return totalLength;
    }

    /**
     * Called when the data source has been opened
     */
    protected abstract void onOpened(DataSpec dataSpec);

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // newRead may be the end-of-input value. transformRead must pass negatives through,
        // because its result is what read returns.
        int newRead = upstream.read(buffer, offset, readLength);
        return transformRead(buffer, offset, newRead);
    }

    /**
     * Called after data has been read from the upstream source
     * @return the value returned by {@link #read}
     */
    protected abstract int transformRead(byte[] buffer, int offset, int readLength);

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        // uri and totalLength keep their last values after close.
        upstream.close();
    }

    public long getTotalLength() {
        return totalLength;
    }
}
