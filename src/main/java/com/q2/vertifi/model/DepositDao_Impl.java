/*
 * Implements DepositDao on a Room database. Each write runs in its own transaction. Inserts,
 * updates and deletes of DepositBase go through adapters that bind its fields to fixed SQL, and
 * the two bulk deletes reuse shared statements. getDepositByMember returns LiveData that re-runs
 * its query whenever the Deposit or DepositItem table changes. Each run reads the Deposit row,
 * then fills its item list with a second query on DepositItem matched by member.
 */
package com.q2.vertifi.model;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings("unchecked")
public final class DepositDao_Impl extends DepositDao {
  private final RoomDatabase __db;

  /**
   * INSERT OR REPLACE means inserting a row that conflicts with an existing one replaces it rather
   * than failing.
   */
  private final EntityInsertionAdapter<DepositBase> __insertionAdapterOfDepositBase;

  private final EntityDeletionOrUpdateAdapter<DepositBase> __deletionAdapterOfDepositBase;

  private final EntityDeletionOrUpdateAdapter<DepositBase> __updateAdapterOfDepositBase;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDepositByMember;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public DepositDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositBase = new EntityInsertionAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Deposit` (`member`,`depositId`,`memo`,`notes`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final DepositBase value) {
        // Null fields are bound as SQL NULL explicitly, because bindString does not take null.
        if (value.member == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.member);
        }
        stmt.bindLong(2, value.getDepositId());
        if (value.getMemo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
      }
    };
    this.__deletionAdapterOfDepositBase = new EntityDeletionOrUpdateAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched by member only, so a deposit whose other fields differ is still
        // deleted.
        return "DELETE FROM `Deposit` WHERE `member` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final DepositBase value) {
        if (value.member == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.member);
        }
      }
    };
    this.__updateAdapterOfDepositBase = new EntityDeletionOrUpdateAdapter<DepositBase>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Five parameters. The first four set the columns and the fifth selects the row by member.
        // OR ABORT makes a constraint conflict abort the statement.
        return "UPDATE OR ABORT `Deposit` SET `member` = ?,`depositId` = ?,`memo` = ?,`notes` = ? WHERE `member` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement stmt, final DepositBase value) {
        if (value.member == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.member);
        }
        stmt.bindLong(2, value.getDepositId());
        if (value.getMemo() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMemo());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes());
        }
        // Same member value as parameter 1, so the row is found by the member it already has.
        if (value.member == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.member);
        }
      }
    };
    // Shared statements are compiled once and lent out through acquire and release, so each use
    // must release in a finally block.
    this.__preparedStmtOfDeleteDepositByMember = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Deposit WHERE member = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM Deposit";
        return _query;
      }
    };
  }

  @Override
  public void delete(final DepositBase... depositBases) {
    // Refuses to run this blocking write inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes each given record by its member, and all of them commit or roll back together.
      __deletionAdapterOfDepositBase.handleMultiple(depositBases);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired outside the transaction and released in the outer finally, so the statement is
    // returned even when the delete throws.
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteDepositByMember(final String member) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDepositByMember.acquire();
    int _argIndex = 1;
    // The argument is bound before the transaction starts. A null member binds NULL, and since
    // NULL = NULL is not true in SQL it deletes nothing.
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
      __preparedStmtOfDeleteDepositByMember.release(_stmt);
    }
  }

  @Override
  public LiveData<Deposit> getDepositByMember(final String member) {
    final String _sql = "SELECT * FROM Deposit WHERE member = ?";
    // One argument slot. The query object lives as long as the returned LiveData and is released
    // in finalize below, because call may run many times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    // Watches both tables, so a change to items alone also refreshes the Deposit. The true flag
    // runs each query inside a transaction, on Room's background executor.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem","Deposit"}, true, new Callable<Deposit>() {
      @Override
      @Nullable
      public Deposit call() throws Exception {
        // One transaction spans both the Deposit read and the DepositItem read, so the items match
        // the base row they are attached to.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
            final int _cursorIndexOfDepositId = CursorUtil.getColumnIndexOrThrow(_cursor, "depositId");
            final int _cursorIndexOfMemo = CursorUtil.getColumnIndexOrThrow(_cursor, "memo");
            final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
            final ArrayMap<String, ArrayList<DepositItem>> _collectionItems = new ArrayMap<String, ArrayList<DepositItem>>();
            // First pass gathers each distinct non-null member as a key with an empty list, for
            // the item query to fill.
            while (_cursor.moveToNext()) {
              final String _tmpKey;
              if (_cursor.isNull(_cursorIndexOfMember)) {
                _tmpKey = null;
              } else {
                _tmpKey = _cursor.getString(_cursorIndexOfMember);
              }
              if (_tmpKey != null) {
                if (!_collectionItems.containsKey(_tmpKey)) {
                  _collectionItems.put(_tmpKey, new ArrayList<DepositItem>());
                }
              }
            }
            // Rewinds the cursor after the key pass so the rows can be read again.
            _cursor.moveToPosition(-1);
            __fetchRelationshipDepositItemAscomQ2VertifiModelDepositItem(_collectionItems);
            final Deposit _result;
            // Only the first matching row is used. With no row the LiveData emits null.
            if(_cursor.moveToFirst()) {
              final DepositBase _tmpDeposit;
              // When all four columns are NULL, deposit is left null rather than built from empty
              // values.
              if (_cursor.isNull(_cursorIndexOfMember) && _cursor.isNull(_cursorIndexOfDepositId) && _cursor.isNull(_cursorIndexOfMemo) && _cursor.isNull(_cursorIndexOfNotes)) {
                _tmpDeposit = null;
              } else {
                final String _tmpMember;
                if (_cursor.isNull(_cursorIndexOfMember)) {
                  _tmpMember = null;
                } else {
                  _tmpMember = _cursor.getString(_cursorIndexOfMember);
                }
                final long _tmpDepositId;
                // getLong returns 0 for a NULL depositId.
                _tmpDepositId = _cursor.getLong(_cursorIndexOfDepositId);
                final String _tmpMemo;
                if (_cursor.isNull(_cursorIndexOfMemo)) {
                  _tmpMemo = null;
                } else {
                  _tmpMemo = _cursor.getString(_cursorIndexOfMemo);
                }
                final String _tmpNotes;
                if (_cursor.isNull(_cursorIndexOfNotes)) {
                  _tmpNotes = null;
                } else {
                  _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
                }
                _tmpDeposit = new DepositBase(_tmpMember,_tmpDepositId,_tmpMemo,_tmpNotes);
              }
              final ArrayList<DepositItem> _tmpItemsCollection;
              final String _tmpKey_1;
              if (_cursor.isNull(_cursorIndexOfMember)) {
                _tmpKey_1 = null;
              } else {
                _tmpKey_1 = _cursor.getString(_cursorIndexOfMember);
              }
              // A non-null key always has a list from the first pass. A null key gets an empty
              // list, so items is never null on a returned Deposit.
              if (_tmpKey_1 != null) {
                _tmpItemsCollection = _collectionItems.get(_tmpKey_1);
              } else {
                _tmpItemsCollection = new ArrayList<DepositItem>();
              }
              _result = new Deposit();
              _result.deposit = _tmpDeposit;
              _result.items = _tmpItemsCollection;
            } else {
              _result = null;
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
          }
        } finally {
          __db.endTransaction();
        }
      }

      // Runs when the callable is garbage collected, returning the query object acquired above.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insert(final DepositBase depositBase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls it
      // back.
      __insertionAdapterOfDepositBase.insert(depositBase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final DepositBase depositBase) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for one record. A member with no row updates nothing and does not
      // throw.
      __updateAdapterOfDepositBase.handle(depositBase);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Appends DepositItem rows to the lists already in the map, keyed by member. Lists for members
   * with no items stay empty.
   */
  private void __fetchRelationshipDepositItemAscomQ2VertifiModelDepositItem(
      @NonNull final ArrayMap<String, ArrayList<DepositItem>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Too many keys for one query: fetch in chunks
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        __fetchRelationshipDepositItemAscomQ2VertifiModelDepositItem(map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `member`,`itemId`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack` FROM `DepositItem` WHERE `member` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one "?" per key. For example, 3 members give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // Runs outside any transaction of its own; getDepositByMember supplies the transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "member");
      // If the result has no member column, the lists are left as they are.
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions follow the column order written in the SELECT above.
      final int _cursorIndexOfMember = 0;
      final int _cursorIndexOfItemId = 1;
      final int _cursorIndexOfAmount = 2;
      final int _cursorIndexOfAmountCAR = 3;
      final int _cursorIndexOfFrontHash = 4;
      final int _cursorIndexOfBackHash = 5;
      final int _cursorIndexOfWidthFront = 6;
      final int _cursorIndexOfHeightFront = 7;
      final int _cursorIndexOfWidthBack = 8;
      final int _cursorIndexOfHeightBack = 9;
      final int _cursorIndexOfResultsFront = 10;
      final int _cursorIndexOfResultsBack = 11;
      while(_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          // Rows for a member not in the map are skipped. The IN clause should prevent that, but
          // the null check guards it.
          final ArrayList<DepositItem> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final DepositItem _item_1;
            final String _tmpMember;
            if (_cursor.isNull(_cursorIndexOfMember)) {
              _tmpMember = null;
            } else {
              _tmpMember = _cursor.getString(_cursorIndexOfMember);
            }
            final long _tmpItemId;
            _tmpItemId = _cursor.getLong(_cursorIndexOfItemId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final double _tmpAmountCAR;
            _tmpAmountCAR = _cursor.getDouble(_cursorIndexOfAmountCAR);
            // The constructor takes member, id and both amounts. The hashes and image sizes are
            // applied through setters afterwards.
            _item_1 = new DepositItem(_tmpMember,_tmpItemId,_tmpAmount,_tmpAmountCAR);
            final String _tmpFrontHash;
            if (_cursor.isNull(_cursorIndexOfFrontHash)) {
              _tmpFrontHash = null;
            } else {
              _tmpFrontHash = _cursor.getString(_cursorIndexOfFrontHash);
            }
            _item_1.setFrontHash(_tmpFrontHash);
            final String _tmpBackHash;
            if (_cursor.isNull(_cursorIndexOfBackHash)) {
              _tmpBackHash = null;
            } else {
              _tmpBackHash = _cursor.getString(_cursorIndexOfBackHash);
            }
            _item_1.setBackHash(_tmpBackHash);
            final int _tmpWidthFront;
            // getInt returns 0 for a NULL dimension, so a missing width or height reads as 0.
            _tmpWidthFront = _cursor.getInt(_cursorIndexOfWidthFront);
            _item_1.setWidthFront(_tmpWidthFront);
            final int _tmpHeightFront;
            _tmpHeightFront = _cursor.getInt(_cursorIndexOfHeightFront);
            _item_1.setHeightFront(_tmpHeightFront);
            final int _tmpWidthBack;
            _tmpWidthBack = _cursor.getInt(_cursorIndexOfWidthBack);
            _item_1.setWidthBack(_tmpWidthBack);
            final int _tmpHeightBack;
            _tmpHeightBack = _cursor.getInt(_cursorIndexOfHeightBack);
            _item_1.setHeightBack(_tmpHeightBack);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResultsFront)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResultsFront);
            }
            // Stored text is turned back into a results object by ResultsConverters; a NULL column
            // passes null in.
            _item_1.resultsFront = ResultsConverters.fromString(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResultsBack)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfResultsBack);
            }
            _item_1.resultsBack = ResultsConverters.fromString(_tmp_1);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * Reports that this implementation needs no extra type converters from the database.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
