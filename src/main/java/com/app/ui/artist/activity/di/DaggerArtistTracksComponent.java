/*
 * Dagger component that wires the artist screen's presenter graph and injects it into
 * ArtistTracksActivity. The Builder collects the modules. initialize() chains factories from the
 * leaves (share builder, link creator and fetcher, loggers) up to the presenter. inject() hands
 * the activity to a members injector built on the presenter provider. No provider is wrapped in a
 * caching or scoping provider, so each request reaches the factories anew.
 */
package com.app.ui.artist.activity.di;

import com.app.analytics.AnalyticsLogger;
import com.app.analytics.di.AllLoggersArrayFactory;
import com.app.analytics.di.AnalyticsModule;
import com.app.analytics.di.CompositeLoggerFactory;
import com.app.shortlink.LinkCreator;
import com.app.shortlink.LinkFetcher;
import com.app.shortlink.di.CreatorFactory;
import com.app.shortlink.di.FetcherFactory;
import com.app.shortlink.di.LinkModule;
import com.app.ui.artist.activity.ArtistTracksActivity;
import com.app.ui.artist.activity.ArtistTracksActivityMembersInjector;
import com.app.ui.artist.activity.ArtistTracksContract;
import com.app.ui.artist.activity.share.ShareBuilder;
import com.app.ui.artist.activity.usecase.SharingUseCase;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerArtistTracksComponent implements ArtistTracksComponent {
  private Provider<ShareBuilder> shareBuilderProvider;
  private Provider<LinkCreator> linkCreatorProvider;
  private Provider<LinkFetcher> linkFetcherProvider;
  private Provider<SharingUseCase> sharingUseCaseProvider;
  private Provider<AnalyticsLogger[]> loggersProvider;
  private Provider<AnalyticsLogger> loggerProvider;
  private Provider<ArtistTracksContract.Presenter> presenterProvider;
  private MembersInjector<ArtistTracksActivity> artistTracksActivityMembersInjector;

  /**
   * Private so that instances come only from Builder.build(), which has already checked or
   * defaulted every module.
   */
  private DaggerArtistTracksComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider must exist before the factory that takes it is created, because
   * factories keep the provider references they are given.
   */
  private void initialize(final Builder builder) {
    this.shareBuilderProvider = ShareBuilderFactory.create(builder.resourcesModule);
    this.linkCreatorProvider = CreatorFactory.create(builder.linkModule);
    this.linkFetcherProvider = FetcherFactory.create(builder.linkModule);
    this.sharingUseCaseProvider =
        SharingUseCaseFactory.create(
            builder.resourcesModule,
            shareBuilderProvider,
            linkCreatorProvider,
            linkFetcherProvider);
    // The logger array provider is created first because the composite logger factory pulls from
    // it.
    this.loggersProvider = AllLoggersArrayFactory.create(builder.analyticsModule);
    this.loggerProvider =
        CompositeLoggerFactory.create(builder.analyticsModule, loggersProvider);
    this.presenterProvider =
        ArtistShareModuleFactory.create(
            builder.artistShareModule, sharingUseCaseProvider, loggerProvider);
    this.artistTracksActivityMembersInjector =
        ArtistTracksActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ArtistTracksActivity artistTracksActivity) {
    artistTracksActivityMembersInjector.injectMembers(artistTracksActivity);
  }

  public static final class Builder {
    private ResourcesModule resourcesModule;
    private LinkModule linkModule;
    private AnalyticsModule analyticsModule;
    private ArtistShareModule artistShareModule;

    private Builder() {}

    /**
     * ResourcesModule and AnalyticsModule have no default and must be set through their setters.
     * LinkModule and ArtistShareModule have no setters here, so they are always created with their
     * no-arg constructors.
     */
    public ArtistTracksComponent build() {
      if (resourcesModule == null) {
        throw new IllegalStateException(ResourcesModule.class.getCanonicalName() + " must be set");
      }
      if (linkModule == null) {
        this.linkModule = new LinkModule();
      }
      if (analyticsModule == null) {
        throw new IllegalStateException(
            AnalyticsModule.class.getCanonicalName() + " must be set");
      }
      if (artistShareModule == null) {
        this.artistShareModule = new ArtistShareModule();
      }
      return new DaggerArtistTracksComponent(this);
    }

    /**
     * Preconditions rejects null at once, so build() fails for this module only when the setter
     * was never called.
     */
    public Builder resourcesModule(ResourcesModule resourcesModule) {
      this.resourcesModule = Preconditions.checkNotNull(resourcesModule);
      return this;
    }

    public Builder analyticsModule(AnalyticsModule analyticsModule) {
      this.analyticsModule = Preconditions.checkNotNull(analyticsModule);
      return this;
    }
  }
}
