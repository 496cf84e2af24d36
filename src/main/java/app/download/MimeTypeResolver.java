/*
 * Gives DownloadFileInfo answers for one track based on its TrackDownloadState: the id and name
 * come straight from the state, and the MIME type and extension come from the same two flags
 * through select.
 */
package app.download;

import androidx.annotation.NonNull;

public class MimeTypeResolver implements DownloadFileInfo {

  private static final String mpegMime = "audio/".concat("mpeg");
  private static final String znf2Mime = "audio/".concat("znf2");
  private static final String aesMime = "audio/".concat("zaes");
  @NonNull
  private final TrackDownloadState fileInfo;

  public MimeTypeResolver(@NonNull TrackDownloadState fileInfo) {
    this.fileInfo = fileInfo;
  }

  /**
   * If download is allowed and not cancelled, the result is mpeg and "mp3". If it is allowed and
   * cancelled, the result is znf2. If it is not allowed, the result is zaes whatever the cancelled
   * flag holds.
   */
  @NonNull
  private String select(String znf2Val, String mpegVal, String zaesVal) {
    if (fileInfo.isDownloadAllowed()) {
      if (fileInfo.isCancelled()) {
        return znf2Val;
      }
      return mpegVal;
    }
    return zaesVal;
  }

  @Override
  public String getMimeType() {
    return select(znf2Mime, mpegMime, aesMime);
  }

  @Override
  public String getTrackTitle() {
    // The title is the track's name, read through getTrackPath.
    return fileInfo.getTrackPath();
  }

  @Override
  public String getTrackId() {
    return fileInfo.getTrackId();
  }

  @Override
  public String getExtension() {
    return select("znf2", "mp3", "zaes");
  }
}
