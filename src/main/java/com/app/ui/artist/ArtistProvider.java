/*
 * Lets a host read the artist being shown and the titles of its listed tracks.
 */
package com.app.ui.artist;

import com.app.api.Artist;

public interface ArtistProvider {

    Artist getArtist();
    String[] getTrackNames();
}
