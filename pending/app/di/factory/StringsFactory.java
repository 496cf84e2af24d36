package app.di.factory;

import android.content.res.Resources;

/**
 * Yields res.ResourceProvider from coreModule.provideStrings. ColorsFactory returns the same type
 * from provideColors.
 */
public final class StringsFactory implements tw.e_2<res.ResourceProvider> {
  private final AppModule coreModule;

  private final tw.i_2<Resources> resources;

  public StringsFactory(AppModule coreModule, tw.i_2<Resources> resources) {
    this.coreModule = coreModule;
    this.resources = resources;
  }

  @Override
  public res.ResourceProvider get() {
    // Resources is fetched on each call, and provideStrings runs each time.
    return provideStrings(coreModule, resources.get());
  }

  public static StringsFactory create(AppModule coreModule,
      tw.i_2<Resources> resources) {
    return new StringsFactory(coreModule, resources);
  }

  public static res.ResourceProvider provideStrings(AppModule coreModule, Resources resources) {
    return tw.h_2.f(coreModule.provideStrings(resources
    ));
  }
}
