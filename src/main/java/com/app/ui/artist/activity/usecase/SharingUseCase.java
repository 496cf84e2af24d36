/*
 * Shares an artist. It trims the track names to at most two distinct ones and builds a link
 * request from them. It then asks the creator for a raw link synchronously and returns the
 * fetcher's Single for the final link.
 */
package com.app.ui.artist.activity.usecase;

import com.app.shortlink.LinkCreator;
import com.app.shortlink.LinkFetcher;
import com.app.ui.artist.activity.share.ShareBuilder;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class SharingUseCase {

    private ShareBuilder builder;
    private LinkCreator service;
    private LinkFetcher fetcher;

    public SharingUseCase(LinkCreator service, ShareBuilder builder, LinkFetcher fetcher) {
        this.service = service;
        this.builder = builder;
        this.fetcher = fetcher;
    }

    public Single<String> shareArtist(long id, String name, String cover, String[] tracks) {
        String rawlink = service.create(builder.buildShare(id, name, cover, distinctNames(tracks, 2)));
        return fetcher.fetch(rawlink);
    }

    /**
     * Keeps first occurrences, trimmed and compared ignoring case, until limit names are found;
     * null input stays null. Example: {" Song ", "song", "Other", "Third"} with limit 2 gives
     * {"Song", "Other"}.
     */
    private String[] distinctNames(String[] names, int limit) {
        String[] result = null;
        if (names != null) {
            List<String> distinctArr = new ArrayList<>();
            for (int i = 0, distinctCount = 0;
                 i < names.length && distinctCount < limit; i++) {
                String it = names[i].trim();
                if (!containsIgnoreCase(it, distinctArr)) {
                    distinctArr.add(it);
                    distinctCount ++;
                }
            }
            result = distinctArr.toArray(new String[distinctArr.size()]);
        }
        return result;
    }
    /**
     * A linear scan over the kept names, of which there are at most limit.
     */
    private boolean containsIgnoreCase(String it, List<String> trackNames) {
        for (String trackName : trackNames) {
            if (trackName.equalsIgnoreCase(it)) { return true; }
        }
        return false;
    }
}
