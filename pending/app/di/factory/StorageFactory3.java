package app.di.factory;

import android.content.Context;

import playqueue.PlayQueueRepository;
import storage.QueueStorage;

/**
 * Holds no module. QueueStorage comes from ServiceLocator.INSTANCE.provideStorage, so create()
 * takes only the two providers.
 */
public final class StorageFactory3 implements tw.e_2<QueueStorage> {
  private final tw.i_2<PlayQueueRepository> source;

  private final tw.i_2<Context> context;

  public StorageFactory3(tw.i_2<PlayQueueRepository> source,
      tw.i_2<Context> context) {
    this.source = source;
    this.context = context;
  }

  @Override
  public QueueStorage get() {
    // The repository is resolved before the Context on each call.
    return provideStorage(source.get(), context.get());
  }

  public static StorageFactory3 create(tw.i_2<PlayQueueRepository> source,
      tw.i_2<Context> context) {
    return new StorageFactory3(source, context);
  }

  public static QueueStorage provideStorage(PlayQueueRepository source, Context context) {
    return tw.h_2.f(ServiceLocator.INSTANCE.provideStorage(source, context));
  }
}
