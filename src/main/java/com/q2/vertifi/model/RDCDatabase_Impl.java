/*
 * Builds the module's Room database at schema version 1: it creates the Deposit, DepositItem,
 * DepositImage and DepositHistory tables, gives Room open-helper callbacks that run the app's
 * RoomDatabase callbacks, tells the invalidation tracker which tables to watch, and makes each DAO
 * once on first request. Room calls createOpenHelper and createInvalidationTracker itself; the DAO
 * getters pass this database to the DAO implementations, which run their queries through it.
 */
package com.q2.vertifi.model;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class Room looks up by name for RDCDatabase: the four tables the DAOs read and
 * write, and the DAOs themselves.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RDCDatabase_Impl extends RDCDatabase {
  // Volatile so a DAO published under the lock is seen whole by threads that read it without the
  // lock.
  private volatile DepositDao _depositDao;

  private volatile DepositItemDao _depositItemDao;

  private volatile DepositHistoryDao _depositHistoryDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 passed to the delegate is the schema version; Room compares the stored version with it
    // to decide between creating, migrating or just opening the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Deposit is keyed by member alone, so each member has at most one deposit row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Deposit` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`))");
        // Item rows are keyed by member and itemId, as DepositImage rows are, so an item's data
        // and its images share one key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositItem` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `amount` REAL NOT NULL, `amountCAR` REAL NOT NULL, `frontHash` TEXT, `backHash` TEXT, `widthFront` INTEGER NOT NULL, `heightFront` INTEGER NOT NULL, `widthBack` INTEGER NOT NULL, `heightBack` INTEGER NOT NULL, `resultsFront` TEXT, `resultsBack` TEXT, PRIMARY KEY(`member`, `itemId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositImage` (`member` TEXT NOT NULL, `itemId` INTEGER NOT NULL, `imageFront` BLOB, `imageFrontColor` BLOB, `imageBack` BLOB, `imageBackColor` BLOB, PRIMARY KEY(`member`, `itemId`))");
        // History rows are keyed by member and depositId, so one member can have many past
        // deposits.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DepositHistory` (`member` TEXT NOT NULL, `depositId` INTEGER NOT NULL, `depositStatus` TEXT, `accountNumber` TEXT, `releaseTimestamp` TEXT, `adminReleaseTimestamp` TEXT, `items` INTEGER NOT NULL, `amount` REAL NOT NULL, `memo` TEXT, `notes` TEXT, PRIMARY KEY(`member`, `depositId`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // The same string is passed below as the identity hash, so Room can compare what it stored
        // with what it expects when the file is opened again.
        db.execSQL(RoomMasterTable.createInsertQuery("5b0c9e1d4f7a2e83c6d1b9a04e2f7c35"));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Deposit`");
        db.execSQL("DROP TABLE IF EXISTS `DepositItem`");
        db.execSQL("DROP TABLE IF EXISTS `DepositImage`");
        db.execSQL("DROP TABLE IF EXISTS `DepositHistory`");
        // After the drop, each registered callback hears of the destructive migration.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database is stored and the tracker set up before callbacks run, so a callback's
        // query already goes through a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5b0c9e1d4f7a2e83c6d1b9a04e2f7c35", "b1e6c0f2a9d84c7e5f3a2b1c0d9e8f76");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The four table names are the ones observers can watch; there are no shadow or view tables to
    // map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Deposit","DepositItem","DepositImage","DepositHistory");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries, so the deletes and VACUUM below belong on a background thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The four deletes share one transaction, so either all tables are emptied or none are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Deposit`");
      _db.execSQL("DELETE FROM `DepositItem`");
      _db.execSQL("DELETE FROM `DepositImage`");
      _db.execSQL("DELETE FROM `DepositHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after the transaction ends, even on failure: the checkpoint moves write-ahead log
      // pages into the file, and VACUUM, which SQLite refuses inside a transaction, runs only when
      // no outer transaction is still open, shrinking the file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each DAO class maps to the converters its implementation reports needing.
    _typeConvertersMap.put(DepositDao.class, DepositDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositItemDao.class, DepositItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(DepositHistoryDao.class, DepositHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: the database declares no auto-migrations.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public DepositDao depositDao() {
    // Double-checked: the unlocked read serves the common case, and the locked second check keeps
    // two threads from each making a DAO.
    if (_depositDao != null) {
      return _depositDao;
    } else {
      synchronized(this) {
        if(_depositDao == null) {
          _depositDao = new DepositDao_Impl(this);
        }
        return _depositDao;
      }
    }
  }

  @Override
  public DepositItemDao depositItemDao() {
    if (_depositItemDao != null) {
      return _depositItemDao;
    } else {
      synchronized(this) {
        if(_depositItemDao == null) {
          _depositItemDao = new DepositItemDao_Impl(this);
        }
        return _depositItemDao;
      }
    }
  }

  @Override
  public DepositHistoryDao depositHistoryDao() {
    if (_depositHistoryDao != null) {
      return _depositHistoryDao;
    } else {
      synchronized(this) {
        if(_depositHistoryDao == null) {
          _depositHistoryDao = new DepositHistoryDao_Impl(this);
        }
        return _depositHistoryDao;
      }
    }
  }
}
