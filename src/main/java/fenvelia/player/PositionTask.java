/*
 * Timer task that on each run posts notifyProgress to the player's handler thread rather than
 * running it on the Timer thread.
 */
package fenvelia.player;

import java.util.TimerTask;

class PositionTask extends TimerTask {
    final AdMediaPlayer adMediaPlayer;

    PositionTask(AdMediaPlayer adMediaPlayer) {
        this.adMediaPlayer = adMediaPlayer;
    }

    @Override
    public void run() {
        adMediaPlayer.handler.post(() -> adMediaPlayer.notifyProgress());
    }
}
