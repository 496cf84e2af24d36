/*
 * Dagger component whose single method fills an ArtistTracksActivity's injected members.
 */
package com.app.ui.artist.activity.di;

import com.app.ui.artist.activity.ArtistTracksActivity;

import dagger.Component;

@Component
public interface ArtistTracksComponent {
    void inject(ArtistTracksActivity artistTracksActivity);
}
