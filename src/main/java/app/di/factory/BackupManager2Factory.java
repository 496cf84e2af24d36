package app.di.factory;

/**
 * Supplies db.BackupManager2 by handing the db.BackupManager from source to
 * appModule.provideDatabase. Nothing is cached here, so every get() call builds it again.
 */
public final class BackupManager2Factory implements dagger.internal.Factory<db.BackupManager2> {
  private final AppModule2 appModule;

  private final javax.inject.Provider<db.BackupManager> source;

  public BackupManager2Factory(AppModule2 appModule, javax.inject.Provider<db.BackupManager> source) {
    this.appModule = appModule;
    this.source = source;
  }

  @Override
  public db.BackupManager2 get() {
    return provideDatabase(appModule, source.get());
  }

  public static BackupManager2Factory create(AppModule2 appModule,
      javax.inject.Provider<db.BackupManager> source) {
    return new BackupManager2Factory(appModule, source);
  }

  public static db.BackupManager2 provideDatabase(AppModule2 appModule,
      db.BackupManager source) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideDatabase(source
    ));
  }
}
