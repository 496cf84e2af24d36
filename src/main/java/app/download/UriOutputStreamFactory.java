/*
 * Builds the output stream for a download target. It opens the target's content URI for writing
 * through the ContentResolver, passes that stream and the URI path to the StreamWrapper, and
 * returns the wrapped result as a DownloadFileOutputStream. The exceptions from the wrapper are
 * passed on to the caller.
 */
package app.download;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import com.app.tools.crypto.StreamWrapper;

import app.files.DownloadTarget;

/**
 * Opens an output stream for the target's URI and returns it wrapped in a DownloadFileOutputStream.
 */
public class UriOutputStreamFactory implements ThrowingFactory<DownloadFileOutputStream, DownloadTarget> {
  private final StreamWrapper<OutputStream, String> streamWriter;
  private final ContentResolver resolver;

  public UriOutputStreamFactory(
      StreamWrapper<OutputStream, String> streamWriter,
      ContentResolver resolver) {
    this.streamWriter = streamWriter;
    this.resolver = resolver;
  }

  @NonNull
  @Override
  public DownloadFileOutputStream create(@NonNull DownloadTarget args) throws FileNotFoundException, NoSuchAlgorithmException,
      NoSuchPaddingException, InvalidAlgorithmParameterException, InvalidKeyException {
    Uri out = args.getUri();
    // Mode "w" opens for writing. The ContentResolver can return null, and that case becomes a
    // FileNotFoundException, so callers see one failure type for an unopenable target.
    OutputStream stream = resolver.openOutputStream(out, "w");
    if (stream == null) {
      throw new FileNotFoundException();
    }
    // Uri.getPath can be null for a URI with no path, and that null is passed to the wrapper as it
    // is.
    return new DownloadFileOutputStream(streamWriter.wrap(stream, out.getPath()));
  }
}
