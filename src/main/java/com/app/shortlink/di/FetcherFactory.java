package com.app.shortlink.di;

import com.app.shortlink.LinkFetcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider for LinkFetcher: each get asks the module again.
 */
public final class FetcherFactory implements Factory<LinkFetcher> {
  private final LinkModule module;

  public FetcherFactory(LinkModule module) {
    this.module = module;
  }

  @Override
  public LinkFetcher get() {
    return Preconditions.checkNotNull(module.provideFetcher(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinkFetcher> create(LinkModule module) {
    return new FetcherFactory(module);
  }
}
