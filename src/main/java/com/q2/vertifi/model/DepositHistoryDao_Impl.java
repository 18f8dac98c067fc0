/*
 * Stores and reads DepositHistory rows through a Room database, where each row is identified by
 * the pair of member and depositId. Whole-entity writes go through three adapters built once in
 * the constructor: insert-or-replace, delete by key and update by key. Bulk deletes use shared
 * prepared statements, which are acquired, bound, run and then released on each call. Every write
 * first asserts it is not inside a suspending transaction and then runs in its own transaction,
 * which commits only if no exception is thrown. The one read returns LiveData that re-runs its
 * query whenever the DepositHistory table is invalidated.
 */
package com.q2.vertifi.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public final class DepositHistoryDao_Impl implements DepositHistoryDao {
  /**
   * Every adapter and shared statement is bound to this database, which also supplies the
   * transactions and the invalidation tracker used by the LiveData query.
   */
  private final RoomDatabase __db;

  /**
   * Because its SQL is INSERT OR REPLACE, inserting a row whose member and depositId already exist
   * overwrites the stored row instead of failing.
   */
  private final EntityInsertionAdapter<DepositHistory> __insertionAdapterOfDepositHistory;

  private final EntityDeletionOrUpdateAdapter<DepositHistory> __deletionAdapterOfDepositHistory;

  /**
   * Matches rows on member and depositId, and uses UPDATE OR ABORT, so a constraint conflict
   * throws instead of silently skipping the row.
   */
  private final EntityDeletionOrUpdateAdapter<DepositHistory> __updateAdapterOfDepositHistory;

  /**
   * Removes every row for every member, with no parameters to bind.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Removes only the rows of one member; it is bound with a single parameter on each call to
   * deleteAll(String).
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDepositForMember;

  public DepositHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositHistory = new EntityInsertionAdapter<DepositHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The column order here fixes the bind indices 1 to 10 used in bind below; adding a column
        // means changing both places together.
        return "INSERT OR REPLACE INTO `DepositHistory` (`member`,`depositId`,`depositStatus`,`accountNumber`,`releaseTimestamp`,`adminReleaseTimestamp`,`items`,`amount`,`memo`,`notes`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DepositHistory value) {
        // Nullable String fields are bound as SQL NULL when null. The primitive fields depositId,
        // items and amount are always bound as numbers.
        if (value.member == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.member);
        }
        statement.bindLong(2, value.depositId);
        if (value.depositStatus == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.depositStatus);
        }
        if (value.accountNumber == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.accountNumber);
        }
        if (value.releaseTimestamp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.releaseTimestamp);
        }
        if (value.adminReleaseTimestamp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.adminReleaseTimestamp);
        }
        statement.bindLong(7, value.items);
        // Amount is bound as a double, so a value such as 12.5 is stored as a floating-point
        // number rather than as exact cents.
        statement.bindDouble(8, value.amount);
        if (value.memo == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.memo);
        }
        if (value.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.notes);
        }
      }
    };
    this.__deletionAdapterOfDepositHistory = new EntityDeletionOrUpdateAdapter<DepositHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // A delete matches the member and depositId pair, so only the row with both values removes
        // anything.
        return "DELETE FROM `DepositHistory` WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DepositHistory value) {
        if (value.member == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.member);
        }
        statement.bindLong(2, value.depositId);
      }
    };
    this.__updateAdapterOfDepositHistory = new EntityDeletionOrUpdateAdapter<DepositHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `DepositHistory` SET `member` = ?,`depositId` = ?,`depositStatus` = ?,`accountNumber` = ?,`releaseTimestamp` = ?,`adminReleaseTimestamp` = ?,`items` = ?,`amount` = ?,`memo` = ?,`notes` = ? WHERE `member` = ? AND `depositId` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final DepositHistory value) {
        if (value.member == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.member);
        }
        statement.bindLong(2, value.depositId);
        if (value.depositStatus == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.depositStatus);
        }
        if (value.accountNumber == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.accountNumber);
        }
        if (value.releaseTimestamp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.releaseTimestamp);
        }
        if (value.adminReleaseTimestamp == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.adminReleaseTimestamp);
        }
        statement.bindLong(7, value.items);
        statement.bindDouble(8, value.amount);
        if (value.memo == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.memo);
        }
        if (value.notes == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.notes);
        }
        // Indices 11 and 12 bind the key again for the WHERE clause. They carry the same values as
        // indices 1 and 2, so an update rewrites the key columns to themselves and cannot move a
        // row to a new key.
        if (value.member == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.member);
        }
        statement.bindLong(12, value.depositId);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause, so it clears the history of all members at once.
        final String _query = "DELETE FROM DepositHistory";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDepositForMember = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DepositHistory WHERE member = ? AND depositId = ?";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(final List<DepositHistory> history) {
    // Throws if the caller is inside a suspending transaction; this synchronous method must run
    // outside one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the insert once for each list element. An empty list
      // inserts nothing and still commits an empty transaction.
      __insertionAdapterOfDepositHistory.insert(history);
      // If any element fails, this line is skipped and endTransaction rolls back the rows already
      // inserted from the same list.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DepositHistory... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one delete for each entity passed. Entities with no matching row simply remove
      // nothing, and the total count returned by the adapter is not passed on.
      __deletionAdapterOfDepositHistory.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteDepositForMember(final String member, final long deposit_id) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement, or a fresh one if the shared one is already in use. Parameters
    // are bound again on every call because the statement is reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepositForMember.acquire();
    int _argIndex = 1;
    // A null member is bound as SQL NULL, and member = NULL is never true in SQL, so a null member
    // deletes nothing and returns 0.
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, deposit_id);
    try {
      __db.beginTransaction();
      try {
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Returns the statement to the shared slot only after the transaction has ended, so the next
      // caller can rebind it.
      __preparedStmtOfDeleteDepositForMember.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Release happens in finally, so the shared statement is handed back even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final String member) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    int _argIndex = 1;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  @Override
  public void insert(final DepositHistory depositHistory) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Because of INSERT OR REPLACE, inserting an existing key replaces that row, so this also
      // works as an upsert for a single entity.
      __insertionAdapterOfDepositHistory.insert(depositHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<DepositHistory>> selectHistoryForMember(final String member) {
    // Sorts rows by descending depositId, so stored ids 7, 3 and 12 come back in the order 12, 7,
    // 3.
    final String _sql = "SELECT * FROM DepositHistory WHERE member = ? ORDER BY depositId DESC";
    // Takes a pooled query with one argument slot. The slot is bound once here and reused on every
    // re-run of the callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    // Registers the query against the DepositHistory table, outside a transaction, so any write
    // through this DAO makes the callable run again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositHistory"}, false, new Callable<List<DepositHistory>>() {
      @Override
      @Nullable
      public List<DepositHistory> call() throws Exception {
        final Cursor _cursor = DBUtil.query(DepositHistoryDao_Impl.this.__db, _statement, false, null);
        try {
          // Column positions are looked up on each run; getColumnIndexOrThrow throws if a column
          // is missing from the result.
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
          final int _cursorIndexOfDepositStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "depositStatus");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "accountNumber");
          final int _cursorIndexOfReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseTimestamp");
          final int _cursorIndexOfAdminReleaseTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "adminReleaseTimestamp");
          final int _cursorIndexOfItems = CursorUtil.getColumnIndexOrThrow(_cursor, "items");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is sized to the row count up front, so an empty result gives an empty list,
          // never null.
          final List<DepositHistory> _result = new ArrayList<DepositHistory>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpMember;
            if (_cursor.isNull(_cursorIndexOfMember)) {
              _tmpMember = null;
            } else {
              _tmpMember = _cursor.getString(_cursorIndexOfMember);
            }
            // Member is passed to the constructor, and every other column is assigned to the
            // public fields directly.
            final DepositHistory _item = new DepositHistory(_tmpMember);
            _item.depositId = _cursor.getLong(_cursorIndexOfDepositId);
            if (_cursor.isNull(_cursorIndexOfDepositStatus)) {
              _item.depositStatus = null;
            } else {
              _item.depositStatus = _cursor.getString(_cursorIndexOfDepositStatus);
            }
            if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
              _item.accountNumber = null;
            } else {
              _item.accountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            }
            if (_cursor.isNull(_cursorIndexOfReleaseTimestamp)) {
              _item.releaseTimestamp = null;
            } else {
              _item.releaseTimestamp = _cursor.getString(_cursorIndexOfReleaseTimestamp);
            }
            if (_cursor.isNull(_cursorIndexOfAdminReleaseTimestamp)) {
              _item.adminReleaseTimestamp = null;
            } else {
              _item.adminReleaseTimestamp = _cursor.getString(_cursorIndexOfAdminReleaseTimestamp);
            }
            // Items and amount are read without a null check, unlike the String columns above.
            _item.items = _cursor.getInt(_cursorIndexOfItems);
            _item.amount = _cursor.getDouble(_cursorIndexOfAmount);
            if (_cursor.isNull(_cursorIndexOfMemo)) {
              _item.memo = null;
            } else {
              _item.memo = _cursor.getString(_cursorIndexOfMemo);
            }
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _item.notes = null;
            } else {
              _item.notes = _cursor.getString(_cursorIndexOfNotes);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when mapping a row throws.
          _cursor.close();
        }
      }

      // The pooled query is returned only when this callable is garbage-collected, so its binding
      // stays valid for every re-run while the LiveData lives.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void update(final DepositHistory... histories) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs one UPDATE for each entity, all inside a single transaction. An abort on any entity
      // throws, which skips setTransactionSuccessful and rolls back the whole batch.
      __updateAdapterOfDepositHistory.handleMultiple(histories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // DepositHistory needs no type converters, so the list is empty.
    return Collections.emptyList();
  }
}
