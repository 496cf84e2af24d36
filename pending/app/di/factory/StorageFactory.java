package app.di.factory;

import android.content.Context;

import personinfo.PersonInfoStorage;

/**
 * Yields the PersonInfoStorage built by AppModule.providePersonInfoStorage from a Context. This is
 * the type SearchIndexFactory's indexProvider expects, and each get() builds it again.
 */
public final class StorageFactory implements tw.e_2<PersonInfoStorage> {
  private final AppModule module;

  private final tw.i_2<Context> contextProvider;

  public StorageFactory(AppModule module, tw.i_2<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonInfoStorage get() {
    return provide(module, contextProvider.get());
  }

  public static StorageFactory create(AppModule module, tw.i_2<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static PersonInfoStorage provide(AppModule instance, Context context) {
    return tw.h_2.f(instance.providePersonInfoStorage(context));
  }
}
