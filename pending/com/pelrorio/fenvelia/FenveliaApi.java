/*
 * Fenvelia is the implementation of this interface. There, pause, play, load, start and skip
 * mostly become posts on the bus, and many getters return a field directly. Both component lookups
 * resolve by id alone.
 */
package com.pelrorio.fenvelia;

import android.content.Context;

import com.pelrorio.vast.model.VASTInline;

import playback.AdInfo;
import events.EventBus;
import events.StateEvent;
import analytics.StatsCollector;
import module.Component;
import fenvelia.player.AdPlayer;
import playback.EventTracker;
import screen.ScreenMonitor;
import util.UserInfo;

import java.util.List;

/**
 * Public surface implemented by Fenvelia: the load, start, play and pause lifecycle, request options,
 * components, stats and the event bus.
 */
public interface FenveliaApi {
    String getVersion();

    Context getContext();
    FenveliaRequest getRequest();
    void reportCanShow();

    /**
     * Null before the first player is built and after each resetAd.
     */
    AdPlayer getPlayer();

    AdInfo getAdInfo();
    EventBus getEventBus();
    ScreenMonitor getScreenMonitor();

    void open();

    void load();
    void start();
    void pause();
    void play();

    boolean isRecording();
    void addEvent(String id, int status, boolean force);

    <T extends Component> T getComponent(String name, Class<T> c);

    FenveliaRequest applyRequestOptions(FenveliaRequest.Option option, boolean overwrite);

    /**
     * Null between ads; a new tracker is made for each ad that startAd accepts.
     */
    EventTracker getTracker();

    UserInfo getUser();

    void removeComponent(Component component);

    StatsCollector.StatBucket getStatBucket(String params);

    boolean isPlaying();

    void addComponent(Component component);

    void postToQueue(StateEvent.Payload payload);

    List<VASTInline> getVastAds();

    VASTInline getCurrentAd();

    void sendEvent(StateEvent.Payload payload);

    <T extends Component> T getComponentByName(String name);
}
