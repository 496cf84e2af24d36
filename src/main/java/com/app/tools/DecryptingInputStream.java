package com.app.tools;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceInputStream;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

/**
 * A data source that reads an encrypted file through another data source and gives the
 * decrypted bytes. The cipher must already be initialised for decryption.
 */
public class DecryptingInputStream implements DataSource {

    private final DataSource upstream;
    private final Cipher cipher;
    @Nullable
    private CipherInputStream cipherStream;

    public DecryptingInputStream(DataSource upstream, Cipher cipher) {
        this.upstream = upstream;
        this.cipher = cipher;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    /**
     * The decrypted length is not known in advance, so the length is reported as unset. The cipher
     * decrypts from the start of the file, so a later position is reached by decrypting the bytes
     * before it and dropping them.
     */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        DataSourceInputStream upstreamStream = new DataSourceInputStream(upstream, dataSpec.buildUpon()
                .setPosition(0)
                .setLength(dataSpec.length == C.LENGTH_UNSET ? C.LENGTH_UNSET : dataSpec.position + dataSpec.length)
                .build());
        upstreamStream.open();
        cipherStream = new CipherInputStream(upstreamStream, cipher);
        byte[] skipped = new byte[4096];
        for (long left = dataSpec.position; left > 0; ) {
            int read = cipherStream.read(skipped, 0, (int) Math.min(skipped.length, left));
            if (read < 0) {
                break;
            }
            left -= read;
        }
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = cipherStream.read(buffer, offset, length);
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    /**
     * Closing the cipher stream closes the upstream source too.
     */
    @Override
    public void close() throws IOException {
        if (cipherStream != null) {
            cipherStream.close();
            cipherStream = null;
        } else {
            upstream.close();
        }
    }
}
