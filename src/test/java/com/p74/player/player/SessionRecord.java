package com.p74.player.player;

import static org.junit.Assert.assertTrue;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.p74.player.ApiStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What the player's session reports once followed: the tracks it takes up and the states it goes through, in order. */
public final class SessionRecord {

    public final List<String> taken = new CopyOnWriteArrayList<>();
    public final List<Integer> states = new CopyOnWriteArrayList<>();

    /** Waits for the app's connection to the music service and follows what its session reports. */
    public static SessionRecord follow() throws InterruptedException {
        ApiStandIn.idleUntil(() -> PlaybackTest.controller() != null);
        SessionRecord record = new SessionRecord();
        PlaybackTest.controller().registerCallback(new MediaControllerCompat.Callback() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                if (metadata != null) record.taken.add(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
            }

            @Override
            public void onPlaybackStateChanged(PlaybackStateCompat state) {
                if (state != null) record.states.add(state.getState());
            }
        });
        return record;
    }

    private boolean playing() {
        return !taken.isEmpty() && states.contains(PlaybackStateCompat.STATE_PLAYING);
    }

    /**
     * Waits until the player plays and gives the media id of the first track it took up (the
     * stand-in's tracks are short: the player may be on a later one by the time the test looks).
     */
    public String firstPlayed() throws InterruptedException {
        for (int i = 0; i < 3 && !playing(); i++) {
            ApiStandIn.idleUntil(this::playing);
        }
        assertTrue(states.toString(), states.contains(PlaybackStateCompat.STATE_PLAYING));
        return taken.get(0);
    }
}
