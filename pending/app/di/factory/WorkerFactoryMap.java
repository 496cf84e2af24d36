package app.di.factory;

import androidx.work.ListenableWorker;
import app.worker.ChildWorkerFactory;
import app.worker.MapWorkerFactory;
import d80.a_2;
import java.util.Map;
import tw.e_2;
import tw.h_2;
import tw.i_2;

public final class WorkerFactoryMap implements e_2<MapWorkerFactory> {
  private final AppModule appModule;

  /**
   * Maps each worker class to an a_2 of ChildWorkerFactory; the map is resolved per get(), and its
   * values are passed on as they stand.
   */
  private final i_2<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider;

  public WorkerFactoryMap(AppModule appModule,
      i_2<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider) {
    this.appModule = appModule;
    this.workerMapProvider = workerMapProvider;
  }

  public static WorkerFactoryMap create(AppModule appModule,
      i_2<Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>>> workerMapProvider) {
    return new WorkerFactoryMap(appModule, workerMapProvider);
  }

  /**
   * The app module builds the MapWorkerFactory over this map.
   */
  public static MapWorkerFactory provideWorkerFactoryMap(AppModule instance,
      Map<Class<? extends ListenableWorker>, a_2<ChildWorkerFactory>> factories) {
    return h_2.f(instance.createMapWorkerFactory(factories));
  }

  @Override
  public MapWorkerFactory get() {
    return provideWorkerFactoryMap(appModule, workerMapProvider.get());
  }
}
