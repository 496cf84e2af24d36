package com.solnoto.timer.model;

/**
 * A snapshot of the sleep timer: the seconds left and whether it is counting down.
 */
public class TimerState {

    private final int seconds;
    private final boolean running;

    public TimerState(int seconds, boolean running) {
        this.seconds = seconds;
        this.running = running;
    }

    public int getSeconds() {
        return seconds;
    }

    public boolean isRunning() {
        return running;
    }
}
