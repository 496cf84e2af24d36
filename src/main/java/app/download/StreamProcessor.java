package app.download;

import androidx.annotation.NonNull;

import java.io.IOException;

import app.files.DownloadTarget;

/**
 * Resolves the output target for a downloaded file.
 */
public interface StreamProcessor {
  /**
   * Returns the target to write to, which may differ from output. Throws IOException on failure.
   */
  @NonNull
  DownloadTarget process(@NonNull DownloadTarget output, @NonNull DownloadFileInfo downloadFile) throws IOException;
}
