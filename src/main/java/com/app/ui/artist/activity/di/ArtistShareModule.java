/*
 * Dagger module that builds the artist screen's presenter from a sharing use case and an analytics
 * logger; ArtistShareModuleFactory calls this provider method for every presenter request.
 */
package com.app.ui.artist.activity.di;

import com.app.analytics.AnalyticsLogger;
import com.app.ui.artist.activity.ArtistTracksContract;
import com.app.ui.artist.activity.ArtistTracksPresenter;
import com.app.ui.artist.activity.usecase.SharingUseCase;

import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Module
public class ArtistShareModule {

    @Provides
    ArtistTracksContract.Presenter provideArtistShare(SharingUseCase sharingUseCase, @Named AnalyticsLogger analyticsLogger) {
        return new ArtistTracksPresenter(sharingUseCase, analyticsLogger);
    }
}
