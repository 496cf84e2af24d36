/*
 * Builds the short-link request for sharing an artist. The description and cover go into
 * LinkParams, and the artist id is formatted into a link pattern taken from string resources.
 */
package com.app.ui.artist.activity.share;

import android.content.res.Resources;
import android.text.TextUtils;

import com.p74.player.R;
import com.app.shortlink.model.DefaultHostConfig;
import com.app.shortlink.model.LinkParams;
import com.app.shortlink.model.LinkRequest;
import com.app.shortlink.model.LinkRequestImpl;

public class ShareContentBuilder implements ShareBuilder {

    private Resources resources;
    /**
     * Passed unchanged into DefaultHostConfig for every request.
     */
    private int maxLength = 384;

    public ShareContentBuilder(Resources resources) {
        this.resources = resources;
    }

    @Override
    public LinkRequest buildShare(long artistId, String title, String cover, String[] tracks) {
        return new LinkRequestImpl(
                new DefaultHostConfig(maxLength),
                new LinkParams(
                        null,
                        buildDescription(title, tracks),
                        coverOrDefault(cover)
                ),
                resources.getString(R.string.share_artist_link_pattern, artistId)
        );
    }

    /**
     * Example: tracks {"A", "B"} join to "A, B" and are wrapped by the tracks pattern. A null or
     * empty array leaves an empty string, which goes into the description as is.
     */
    private String buildDescription(String name, String[] tracks) {
        String trackList = "";

        if (tracks != null) { trackList = TextUtils.join(", ", tracks); }

        if (!trackList.isEmpty()) { trackList = resources.getString(R.string.share_artist_description_tracks_pattern, trackList); }

        return resources.getString(R.string.share_artist_description, name, trackList);
    }

    /**
     * A null or empty cover falls back to a fixed default image URL.
     */
    private String coverOrDefault(String it) {
        if (it == null || it.isEmpty()) {
            it = "http://cdn.example/static/2443/default_share.png";
        }
        return it;
    }
}
