/*
 * Supplies a PersonInfoStorage by passing a Context to AppModule.providePersonInfoStorage. The
 * static provide is shared by get() and by callers that already hold a Context.
 */
package app.di.factory;

import android.content.Context;

import personinfo.PersonInfoStorage;

public final class StorageFactory implements dagger.internal.Factory<PersonInfoStorage> {
  private final AppModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageFactory(AppModule module, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PersonInfoStorage get() {
    // The Context is requested on every get(), and a null storage from the module throws a
    // NullPointerException.
    return provide(module, contextProvider.get());
  }

  public static StorageFactory create(AppModule module, javax.inject.Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  public static PersonInfoStorage provide(AppModule instance, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(instance.providePersonInfoStorage(context));
  }
}
