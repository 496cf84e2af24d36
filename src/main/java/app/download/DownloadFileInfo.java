package app.download;

/**
 * Provides information about downloaded file.
 */
public interface DownloadFileInfo {
  /** @return track file mime-type. */
  String getMimeType();

  /** @return track title. */
  String getTrackTitle();

  /** @return track id. */
  String getTrackId();

  /** @return file extension. */
  String getExtension();
}
