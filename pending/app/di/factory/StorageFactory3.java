/*
 * Produces a QueueStorage from a PlayQueueRepository and a Context. Unlike the module-backed
 * factories, it holds no module and calls the ServiceLocator.INSTANCE singleton directly. get()
 * resolves source, then context, on each call.
 */
package app.di.factory;

import android.content.Context;

import playqueue.PlayQueueRepository;
import storage.QueueStorage;

public final class StorageFactory3 implements dagger.internal.Factory<QueueStorage> {
  private final javax.inject.Provider<PlayQueueRepository> source;

  private final javax.inject.Provider<Context> context;

  public StorageFactory3(javax.inject.Provider<PlayQueueRepository> source,
      javax.inject.Provider<Context> context) {
    this.source = source;
    this.context = context;
  }

  @Override
  public QueueStorage get() {
    return provideStorage(source.get(), context.get());
  }

  public static StorageFactory3 create(javax.inject.Provider<PlayQueueRepository> source,
      javax.inject.Provider<Context> context) {
    return new StorageFactory3(source, context);
  }

  public static QueueStorage provideStorage(PlayQueueRepository source, Context context) {
    // Every QueueStorage built here comes from the one shared locator object, and a null return
    // raises a NullPointerException instead of reaching the injected class.
    return dagger.internal.Preconditions.checkNotNullFromProvides(ServiceLocator.INSTANCE.provideStorage(source, context));
  }
}
