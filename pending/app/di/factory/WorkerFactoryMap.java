/*
 * Supplies a MapWorkerFactory from a map whose keys are ListenableWorker subclasses and whose
 * values are a_2 wrappers of ChildWorkerFactory. get() resolves the whole map from its provider
 * and hands it to AppModule.createMapWorkerFactory through the static provideWorkerFactoryMap,
 * which throws NullPointerException if the module returns null.
 */
package app.di.factory;

import androidx.work.ListenableWorker;
import app.worker.ChildWorkerFactory;
import app.worker.MapWorkerFactory;
import d80.a_2;
import java.util.Map;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WorkerFactoryMap implements Factory<MapWorkerFactory> {
  private final AppModule appModule;

  /**
   * Each key is a worker class. The map is fetched again on every get() and not stored in this
   * factory.
   */
  private final Provider<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider;

  public WorkerFactoryMap(AppModule appModule,
      Provider<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider) {
    this.appModule = appModule;
    this.workerMapProvider = workerMapProvider;
  }

  public static WorkerFactoryMap create(AppModule appModule,
      Provider<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider) {
    return new WorkerFactoryMap(appModule, workerMapProvider);
  }

  public static MapWorkerFactory provideWorkerFactoryMap(AppModule instance,
      Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>> factories) {
    return Preconditions.checkNotNullFromProvides(instance.createMapWorkerFactory(factories));
  }

  @Override
  public MapWorkerFactory get() {
    return provideWorkerFactoryMap(appModule, workerMapProvider.get());
  }
}
