package com.app.shortlink.di;

import com.app.shortlink.LinkCreator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provider for LinkCreator: each get asks the module again.
 */
public final class CreatorFactory implements Factory<LinkCreator> {
  private final LinkModule module;

  public CreatorFactory(LinkModule module) {
    this.module = module;
  }

  @Override
  public LinkCreator get() {
    return Preconditions.checkNotNull(module.provideCreator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LinkCreator> create(LinkModule module) {
    return new CreatorFactory(module);
  }
}
