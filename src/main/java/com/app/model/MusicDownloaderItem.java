/*
 * Carries one track through a download. It holds the track, a Future for the file being fetched
 * and a downloadFrom value. downloadFrom stays 0 unless it is passed to the constructor or the
 * setter.
 */
package com.app.model;

import com.app.Track;

import java.io.File;
import java.util.concurrent.Future;

public class MusicDownloaderItem {

    public Track track;
    /**
     * Null until setFuture is called; neither constructor sets it.
     */
    private Future<File> future;
    private int downloadFrom = 0;

    public MusicDownloaderItem(Track track)
    {
        this.track = track;
    }

    public MusicDownloaderItem(Track track, int downloadFrom)
    {
        this.track = track;
        setDownloadFrom(downloadFrom);
    }

    public int getDownloadFrom() { return downloadFrom;    }
    public void setDownloadFrom(int downloadFrom) {        this.downloadFrom = downloadFrom;    }
    public Future<File> getFuture() {
        return future;
    }
    public void setFuture(Future<File> future) {
        this.future = future;
    }
    public Track getTrack() {
        return track;
    }
    public void setTrack(Track track) {
        this.track = track;
    }
}
