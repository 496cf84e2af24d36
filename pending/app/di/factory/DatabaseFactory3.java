package app.di.factory;

/**
 * Supplies db.BackupManager2 by handing the db.BackupManager from source to
 * appModule.provideDatabase. Nothing is cached here, so every get() call builds it again.
 */
public final class DatabaseFactory3 implements tw.e_2<db.BackupManager2> {
  private final AppModule2 appModule;

  private final tw.i_2<db.BackupManager> source;

  public DatabaseFactory3(AppModule2 appModule, tw.i_2<db.BackupManager> source) {
    this.appModule = appModule;
    this.source = source;
  }

  @Override
  public db.BackupManager2 get() {
    return provideDatabase(appModule, source.get());
  }

  public static DatabaseFactory3 create(AppModule2 appModule,
      tw.i_2<db.BackupManager> source) {
    return new DatabaseFactory3(appModule, source);
  }

  public static db.BackupManager2 provideDatabase(AppModule2 appModule,
      db.BackupManager source) {
    return tw.h_2.f(appModule.provideDatabase(source
    ));
  }
}
