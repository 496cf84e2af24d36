/*
 * Extends the 3x1 widget with artist and title text. After the parent sets the buttons and toggle
 * icon and stores the current track, this shows both text views when a track is known and a single
 * label instead when it is not.
 */
package com.app.services;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.p74.player.R;

public class Widget4x1Provider extends Widget3x1Provider {

    @Override
    protected RemoteViews buildViews(Context context, int appWidgetId, int layoutId, Bundle newOptions) {
        RemoteViews views = super.buildViews(context, appWidgetId, layoutId, newOptions);

        // Depends on currentTrack having been set by super.buildViews earlier in this same call.
        if (currentTrack != null) {
            views.setViewVisibility(R.id.solnoto_label, View.GONE);
            views.setViewVisibility(R.id.textWidgetArtistName, View.VISIBLE);
            views.setViewVisibility(R.id.textWidgetTrackName, View.VISIBLE);
            // Requires the track to have a non-null artist.
            views.setTextViewText(R.id.textWidgetArtistName, currentTrack.getArtist().getName());
            views.setTextViewText(R.id.textWidgetTrackName, currentTrack.getTitle());
        } else {
            views.setViewVisibility(R.id.solnoto_label, View.VISIBLE);
            views.setViewVisibility(R.id.textWidgetArtistName, View.GONE);
            views.setViewVisibility(R.id.textWidgetTrackName, View.GONE);
        }
        return views;
    }
}
