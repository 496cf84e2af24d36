/*
 * Builds the SQLite storage behind the user activity events database, which has a single `events`
 * table. The `EventDao_Impl` is created lazily and shared, and the invalidation tracker watches
 * only `events`. `h` wraps a schema delegate in a `RoomOpenHelper` and asks the configuration to
 * build the open helper. The delegate creates, drops and checks the `events` table and forwards
 * its steps to the entries of the inherited list `h`.
 */
package net.solnoto.feature.user_activity_logger.data.local;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;

import dao.EventDao;
import dao.EventDao_Impl;

import room.DatabaseConfiguration;
import room.RoomOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sqlite.SupportSQLiteDatabase;
import sqlite.SupportSQLiteOpenHelper;

@SuppressWarnings("unchecked")
public final class UserActivityEventDatabase_Impl extends UserActivityEventDatabase {
  /**
   * Volatile so the unlocked read in `userActivityEventDao` sees a fully built instance that
   * another thread published.
   */
  private volatile EventDao eventDao;

  /**
   * Uses double-checked locking: the first null test skips the lock once the DAO exists, and the
   * second test inside the lock stops two racing threads from each building one. Every later call
   * on this database returns the same object.
   */
  @Override
  public EventDao userActivityEventDao() {
    if (eventDao != null) {
      return eventDao;
    } else {
      synchronized(this) {
        if(eventDao == null) {
          eventDao = new EventDao_Impl(this);
        }
        return eventDao;
      }
    }
  }

  /**
   * Passes empty maps for shadow tables and views, so `events` is the only table tracked for
   * changes.
   */
  @Override
  @NonNull
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
  }

  /**
   * Passes 1 to the delegate and two hash strings to `RoomOpenHelper`, then builds the helper
   * configuration from `configuration.a`, `configuration.b` and the open callback.
   */
  @Override
  protected SupportSQLiteOpenHelper h(@NonNull DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Only `place_clarification` may be null. `INSERT OR REPLACE` overwrites row 42 of
      // `room_master_table` if it already exists, so rerunning this does not fail on the key.
      @Override
      public void a(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_state` TEXT NOT NULL, `session_id_in_ms` INTEGER NOT NULL, `event_time_in_ms` INTEGER NOT NULL, `internet_connection_rssi` INTEGER NOT NULL, `place` TEXT NOT NULL, `place_clarification` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7239f16c1dfd2f23fcfa229c1522651c')");
      }

      // Drops `events` before calling `b` on each entry of `h` in index order. A null `h` is
      // skipped, and the size is read once before looping.
      @Override
      public void b(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `events`");
        if (UserActivityEventDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserActivityEventDatabase_Impl.this.h.size(); _i < _size; _i++) {
            UserActivityEventDatabase_Impl.this.h.get(_i).b(_db);
          }
        }
      }

      // Only forwards to `a` of each entry of `h`, in index order.
      @Override
      public void c(SupportSQLiteDatabase _db) {
        if (UserActivityEventDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserActivityEventDatabase_Impl.this.h.size(); _i < _size; _i++) {
            UserActivityEventDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      // Keeps this order: the database is stored in field `a`, then `w` runs, and only then does
      // each entry of `h` get `c`.
      @Override
      public void d(SupportSQLiteDatabase _db) {
        UserActivityEventDatabase_Impl.this.a = _db;
        UserActivityEventDatabase_Impl.this.w(_db);
        if (UserActivityEventDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = UserActivityEventDatabase_Impl.this.h.size(); _i < _size; _i++) {
            UserActivityEventDatabase_Impl.this.h.get(_i).c(_db);
          }
        }
      }

      // Left empty, so this step does nothing.
      @Override
      public void e(SupportSQLiteDatabase _db) {
      }

      @Override
      public void f(SupportSQLiteDatabase _db) {
        roomutil.DBUtil.b(_db);
      }

      // The expected description mirrors the CREATE statement. The third argument is true for
      // every NOT NULL column and false only for `place_clarification`. The fourth is 1 only for
      // `id`, the primary key. On any difference from `_existingEvents` the result is false, and
      // the message prints both.
      @Override
      public RoomOpenHelper.ValidationResult g(SupportSQLiteDatabase _db) {
        final HashMap<String, roomutil.TableInfo.Column> _columnsEvents = new HashMap<String, roomutil.TableInfo.Column>(7);
        _columnsEvents.put("id", new roomutil.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsEvents.put("event_state", new roomutil.TableInfo.Column("event_state", "TEXT", true, 0, null, 1));
        _columnsEvents.put("session_id_in_ms", new roomutil.TableInfo.Column("session_id_in_ms", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("event_time_in_ms", new roomutil.TableInfo.Column("event_time_in_ms", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("internet_connection_rssi", new roomutil.TableInfo.Column("internet_connection_rssi", "INTEGER", true, 0, null, 1));
        _columnsEvents.put("place", new roomutil.TableInfo.Column("place", "TEXT", true, 0, null, 1));
        _columnsEvents.put("place_clarification", new roomutil.TableInfo.Column("place_clarification", "TEXT", false, 0, null, 1));
        final HashSet<roomutil.TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<roomutil.TableInfo.ForeignKey>(0);
        final HashSet<roomutil.TableInfo.Index> _indicesEvents = new HashSet<roomutil.TableInfo.Index>(0);
        final roomutil.TableInfo _infoEvents = new roomutil.TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
        final roomutil.TableInfo _existingEvents = roomutil.TableInfo.a(_db, "events");
        if (! _infoEvents.equals(_existingEvents)) {
          return new RoomOpenHelper.ValidationResult(false, "events(net.solnoto.feature.user_activity_logger.data.local.UserActivityEvent).\n"
                  + " Expected:\n" + _infoEvents + "\n"
                  + " Found:\n" + _existingEvents);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "7239f16c1dfd2f23fcfa229c1522651c", "405b141bcc4b050c9b6bfbcb79e4d596");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final SupportSQLiteOpenHelper _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  /**
   * Returns a new empty list whatever specs are passed, so no migrations are supplied.
   */
  @Override
  @NonNull
  public List<roommigration.Migration> j(
      @NonNull Map<Class<Object>, Object> autoMigrationSpecsMap) {
    return new ArrayList<>();
  }

  /**
   * Returns a new empty set each call.
   */
  @Override
  public Set<Class<Object>> p() {
    return new HashSet<>();
  }

  /**
   * Records the converters that `EventDao_Impl` requires under the `EventDao` class, the only DAO
   * listed.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> q() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
