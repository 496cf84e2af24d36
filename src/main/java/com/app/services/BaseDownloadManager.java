package com.app.services;

import android.os.Bundle;

import androidx.annotation.NonNull;

import net.solnoto.core.model.Track;

import javax.inject.Provider;

import downloadsettings.DownloadSettings;
import downloadsettings.DownloadSettingsProvider;
import library.TrackLibraryHolder;
import playback.TrackPlayer;

/**
 * Base of the download manager: it hears the download service's results and keeps the settings
 * the service is given. A cancelled download (code 200) puts the track back to its state before
 * the download through resetTrackStatus; the other codes are the subclass's.
 */
public abstract class BaseDownloadManager implements CommonResultReceiver.Receiver {

    /** The app's track players (App.getPlayerProvider, App.getQueuePlayerProvider). */
    protected final Provider<TrackPlayer> playerProvider;
    protected final Provider<TrackPlayer> queuePlayerProvider;

    protected BaseDownloadManager(Provider<TrackPlayer> playerProvider,
                                  Provider<TrackPlayer> queuePlayerProvider) {
        this.playerProvider = playerProvider;
        this.queuePlayerProvider = queuePlayerProvider;
    }

    /** The settings the download service works by: read when asked, so a changed folder counts. */
    @NonNull
    public DownloadSettings getDownloadSettings() {
        return DownloadSettingsProvider.current();
    }

    @Override
    public void onResult(int resultCode, Bundle resultData) {
        if (resultCode == 200 && resultData != null) {
            Track track = TrackLibraryHolder.getInstance().findTrack(resultData.getLong("extra_track_id"));
            if (track != null) {
                resetTrackStatus(track);
            }
        }
    }

    protected abstract void resetTrackStatus(Track track);
}
