package download;

/**
 * Receives the progress and the end of one track's download.
 */
public interface DownloadListener {

    void onDownloadFailed();

    /**
     * @param progress percent done, 0 to 100
     */
    void onProgress(int progress);

    void onCancel();
}
