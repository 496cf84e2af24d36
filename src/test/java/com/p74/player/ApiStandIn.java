package com.p74.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.network.ApiBaseUrl;
import musicapi.MusicApiServer;

/**
 * Runs the music API stand-in for each test and points the app at it through the {@code api.base.url}
 * setting, as the start does.
 */
public final class ApiStandIn extends ExternalResource {

    private MusicApiServer server;

    @Override
    protected void before() throws Throwable {
        server = MusicApiServer.start(0);
        System.setProperty(ApiBaseUrl.PROPERTY, server.baseUrl());
    }

    @Override
    protected void after() {
        // Answers still on their way reach this test's application, not the next test's.
        settle();
        server.stop();
        System.clearProperty(ApiBaseUrl.PROPERTY);
    }

    public MusicApiServer get() {
        return server;
    }

    /** Runs the main looper on for half a second. */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper and its clock on, in steps of 20 ms, until done holds or about thirty seconds pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        idleUntil(done, 1500);
    }

    /** Runs the main looper and its clock on for about six seconds, in steps of 20 ms. */
    public static void idleAWhile() throws InterruptedException {
        idleUntil(() -> false, 300);
    }

    private static void idleUntil(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
