/*
 * Dagger factory for SharingUseCase. It keeps the ResourcesModule plus providers for the share
 * builder, link creator and link fetcher. Each get() pulls one instance from each provider and
 * passes them to the module's provider method. Nothing is cached, so every use case gets whatever
 * those providers hand out at that moment.
 */
package com.app.ui.artist.activity.di;

import com.app.shortlink.LinkCreator;
import com.app.shortlink.LinkFetcher;
import com.app.ui.artist.activity.share.ShareBuilder;
import com.app.ui.artist.activity.usecase.SharingUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharingUseCaseFactory implements Factory<SharingUseCase> {
  private final ResourcesModule resourcesModule;
  private final Provider<ShareBuilder> shareBuilderProvider;
  private final Provider<LinkCreator> linkCreatorProvider;
  private final Provider<LinkFetcher> linkFetcherProvider;

  public SharingUseCaseFactory(
      ResourcesModule resourcesModule,
      Provider<ShareBuilder> shareBuilderProvider,
      Provider<LinkCreator> linkCreatorProvider,
      Provider<LinkFetcher> linkFetcherProvider) {
    // Assertions are checked only when they are enabled in the JVM, so they are not a runtime null
    // guard.
    assert resourcesModule != null;
    this.resourcesModule = resourcesModule;
    assert shareBuilderProvider != null;
    this.shareBuilderProvider = shareBuilderProvider;
    assert linkCreatorProvider != null;
    this.linkCreatorProvider = linkCreatorProvider;
    assert linkFetcherProvider != null;
    this.linkFetcherProvider = linkFetcherProvider;
  }

  @Override
  public SharingUseCase get() {
    // Dependencies are resolved in this order: share builder, link creator, link fetcher; the
    // module then reorders them for the constructor.
    return Preconditions.checkNotNull(
        resourcesModule.provideSharingUseCase(
            shareBuilderProvider.get(), linkCreatorProvider.get(), linkFetcherProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharingUseCase> create(
      ResourcesModule resourcesModule,
      Provider<ShareBuilder> shareBuilderProvider,
      Provider<LinkCreator> linkCreatorProvider,
      Provider<LinkFetcher> linkFetcherProvider) {
    return new SharingUseCaseFactory(
        resourcesModule, shareBuilderProvider, linkCreatorProvider, linkFetcherProvider);
  }
}
