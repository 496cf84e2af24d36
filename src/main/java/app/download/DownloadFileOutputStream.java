package app.download;

import androidx.annotation.NonNull;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The output stream of a download's file; closing it ends the writing, also when the download is
 * cancelled half way.
 */
public class DownloadFileOutputStream extends FilterOutputStream {

    public DownloadFileOutputStream(@NonNull OutputStream out) {
        super(out);
    }

    /**
     * Writes the bytes in one call to the wrapped stream instead of one byte at a time.
     */
    @Override
    public void write(@NonNull byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
