/*
 * Contract for turning an artist's details into a short-link request.
 */
package com.app.ui.artist.activity.share;

import com.app.shortlink.model.LinkRequest;

public interface ShareBuilder {
    LinkRequest buildShare(long artistId, String name, String cover, String[] distinctNames);
}
