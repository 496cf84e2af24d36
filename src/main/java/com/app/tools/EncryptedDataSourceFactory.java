/*
 * Creates DataSources that wrap each upstream source in a DecryptingInputStream. The cipher field
 * is read at each createDataSource call, so setCipher must run first or null is passed.
 */
package com.app.tools;

import com.google.android.exoplayer2.upstream.DataSource;

import javax.crypto.Cipher;

public class EncryptedDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstream;
    private Cipher cipher;

    public EncryptedDataSourceFactory(DataSource.Factory upstream) {
        this.upstream = upstream;
    }

    public void setCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    @Override
    public DataSource createDataSource() {
        return new DecryptingInputStream(upstream.createDataSource(), cipher);
    }
}
