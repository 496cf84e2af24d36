/*
 * Widget provider for the 3x1 layout. It adds a play or pause image, chosen from the media
 * controller's current playback state, to the buttons set up by the base class. It also stores the
 * current track and state in fields for subclasses to read after calling it.
 */
package com.app.services;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import com.app.App;
import com.app.Track;
import com.p74.player.R;

public class Widget3x1Provider extends BaseWidgetProvider {

    /**
     * Overwritten on each buildViews call; a subclass reads it right after super.buildViews
     * returns in the same call.
     */
    protected Track currentTrack;
    protected PlaybackStateCompat playbackState;

    @Override
    protected RemoteViews buildViews(Context context, int appWidgetId, int layoutId, Bundle newOptions) {
        RemoteViews views = super.buildViews(context, appWidgetId, layoutId, newOptions);
        playbackState = MediaControllerManager.getInstance().getPlaybackState();
        try {
            // Any NullPointerException while reaching the service's current track leaves
            // currentTrack null, which subclasses treat as no track.
            currentTrack = App.instance.getMainService().getCurrentTrack();
        } catch (NullPointerException e) {
            currentTrack = null;
        }
        if (playbackState != null) {
            // The pause icon shows only for STATE_PLAYING; any other state, for example buffering,
            // or a null state shows the play icon.
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                views.setImageViewResource(R.id.btnWToggle, getToggleIcon(false));
            } else {
                views.setImageViewResource(R.id.btnWToggle, getToggleIcon(true));
            }
        } else {
            views.setImageViewResource(R.id.btnWToggle, getToggleIcon(true));
        }
        return views;
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    /**
     * true gives the play icon, false the pause icon.
     */
    protected int getToggleIcon(boolean isPlay) {
        if (isPlay) {
            return R.drawable.ic_player_play;
        }
        return R.drawable.ic_player_pause;
    }
}
