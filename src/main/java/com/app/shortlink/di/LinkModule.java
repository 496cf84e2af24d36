package com.app.shortlink.di;

import android.net.Uri;

import com.app.shortlink.LinkCreator;
import com.app.shortlink.LinkFetcher;
import com.app.shortlink.model.LinkParams;
import com.app.shortlink.model.LinkRequest;

import dagger.Module;
import dagger.Provides;
import shortlinks.LocalLinkFetcher;

/**
 * The share links: the full link carries the app link with its preview (title, description, image)
 * as query parameters, within the host's length limit; the fetcher turns it into the link to share.
 */
@Module
public class LinkModule {

    @Provides
    LinkCreator provideCreator() {
        return request -> {
            String full = withPreview(request, true);
            // Over the host's limit the description is dropped first, then the whole preview.
            if (full.length() > request.getHostConfig().getMaxLength()) {
                full = withPreview(request, false);
            }
            if (full.length() > request.getHostConfig().getMaxLength()) {
                full = request.getLink();
            }
            return full;
        };
    }

    @Provides
    LinkFetcher provideFetcher() {
        return new LocalLinkFetcher();
    }

    private static String withPreview(LinkRequest request, boolean description) {
        Uri.Builder builder = Uri.parse(request.getLink()).buildUpon();
        LinkParams params = request.getParams();
        if (params != null) {
            if (params.getTitle() != null) builder.appendQueryParameter("st", params.getTitle());
            if (description && params.getDescription() != null) {
                builder.appendQueryParameter("sd", params.getDescription());
            }
            if (params.getImageUrl() != null) builder.appendQueryParameter("si", params.getImageUrl());
        }
        return builder.build().toString();
    }
}
