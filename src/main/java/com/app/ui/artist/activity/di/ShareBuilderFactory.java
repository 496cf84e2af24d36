/*
 * Dagger factory that exposes ResourcesModule.provideShareBuilder as a Provider. Every get() calls
 * the module again, so each request yields a new ShareContentBuilder, and a null result from the
 * module throws.
 */
package com.app.ui.artist.activity.di;

import com.app.ui.artist.activity.share.ShareBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ShareBuilderFactory implements Factory<ShareBuilder> {
  private final ResourcesModule resourcesModule;

  public ShareBuilderFactory(ResourcesModule resourcesModule) {
    assert resourcesModule != null;
    this.resourcesModule = resourcesModule;
  }

  @Override
  public ShareBuilder get() {
    return Preconditions.checkNotNull(
        resourcesModule.provideShareBuilder(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ShareBuilder> create(ResourcesModule resourcesModule) {
    return new ShareBuilderFactory(resourcesModule);
  }
}
