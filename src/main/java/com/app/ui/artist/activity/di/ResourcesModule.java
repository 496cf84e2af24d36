/*
 * Dagger module that holds the Android Resources and provides the share-content builder and the
 * sharing use case that uses it.
 */
package com.app.ui.artist.activity.di;

import android.content.res.Resources;

import com.app.shortlink.LinkCreator;
import com.app.shortlink.LinkFetcher;
import com.app.ui.artist.activity.share.ShareBuilder;
import com.app.ui.artist.activity.share.ShareContentBuilder;
import com.app.ui.artist.activity.usecase.SharingUseCase;

import dagger.Module;
import dagger.Provides;

@Module
public class ResourcesModule {

    /**
     * Passed to each ShareContentBuilder so that the share text comes from string resources.
     */
    private final Resources resources;

    public ResourcesModule(Resources resources) {
        this.resources = resources;
    }

    /**
     * The arguments are reordered for the constructor, which takes creator, builder, fetcher.
     */
    @Provides SharingUseCase provideSharingUseCase(ShareBuilder builder, LinkCreator creator, LinkFetcher fetcher) {
        return new SharingUseCase(creator, builder, fetcher);
    }

    @Provides ShareBuilder provideShareBuilder() {
        return new ShareContentBuilder(resources);
    }
}
