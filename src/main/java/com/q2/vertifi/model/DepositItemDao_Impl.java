/*
 * Stores deposit items and their image blobs in two SQLite tables, DepositItem and DepositImage,
 * with every row addressed by the pair member and itemId, through a Room RoomDatabase. The
 * constructor builds one reusable statement object per write: insertion adapters for whole rows, a
 * delete and an update adapter for DepositItem, and shared statements for single-purpose partial
 * updates. The single-statement writes check that no suspending transaction is open, bind their
 * arguments by position, and run inside a begin/mark-successful/end transaction, so a thrown
 * exception rolls the write back. Reads either return LiveData that re-runs its query whenever the
 * DepositItem table changes, or query DepositImage once on the calling thread and return one blob
 * or null. Four composite operations run the superclass implementation inside a single
 * transaction.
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

/**
 * Implements the abstract DepositItemDao. All fields are assigned once in the constructor and
 * shared by every call. The adapter fields use raw types, which is why unchecked warnings are
 * suppressed for the class.
 */
@SuppressWarnings("unchecked")
public final class DepositItemDao_Impl extends DepositItemDao {
  /**
   * Database that every statement runs against and whose transactions wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Writes a full DepositItem row with INSERT OR REPLACE, so a row that conflicts on a primary or
   * unique key is replaced instead of raising a constraint error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDepositItem;

  /**
   * Same replace-on-conflict insert for DepositImage, which holds the four image blobs kept apart
   * from the item's scalar columns.
   */
  private final EntityInsertionAdapter __insertionAdapterOfDepositImage;

  /**
   * Deletes by member and itemId only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDepositItem;

  /**
   * Rewrites all twelve DepositItem columns of the row found by the entity's member and itemId; OR
   * ABORT makes a constraint violation abort that statement.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDepositItem;

  /**
   * Each shared statement compiles one fixed UPDATE and hands it out through acquire. Callers must
   * release it afterwards so later calls can reuse the compiled statement instead of preparing it
   * again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontAmountResults;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackResults;

  /**
   * Writing front image info also replaces resultsFront in the same statement, so the two values
   * always change together.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontImageInfoForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFrontImagesForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackImageInfoForItem;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBackImagesForItem;

  /**
   * Zeroes the amounts and all four dimensions and sets both results columns to an empty string;
   * frontHash and backHash are left as they are.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearItem;

  /**
   * Sets all four image blobs to NULL but keeps the DepositImage row itself.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearImagesForItem;

  /**
   * Only builds the adapter and statement objects here; each createQuery string is requested when
   * its statement is first acquired.
   */
  public DepositItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDepositItem = new EntityInsertionAdapter<DepositItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 12 follow this column list, and bind below must use exactly
        // the same order.
        return "INSERT OR REPLACE INTO `DepositItem` (`member`,`itemId`,`amount`,`amountCAR`,`frontHash`,`backHash`,`widthFront`,`heightFront`,`widthBack`,`heightBack`,`resultsFront`,`resultsBack`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositItem value) {
        // A null member is stored as SQL NULL; the queries below compare with member = ?, which
        // never matches NULL, so such rows cannot be found by member.
        if (value.getMember() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMember());
        }
        stmt.bindLong(2, value.getItemId());
        stmt.bindDouble(3, value.getAmount());
        stmt.bindDouble(4, value.getAmountCAR());
        if (value.getFrontHash() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrontHash());
        }
        if (value.getBackHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBackHash());
        }
        stmt.bindLong(7, value.getWidthFront());
        stmt.bindLong(8, value.getHeightFront());
        stmt.bindLong(9, value.getWidthBack());
        stmt.bindLong(10, value.getHeightBack());
        final String _tmp;
        // The results list is turned into a String by ResultsConverters.fromArrayList and stored
        // as text; a null return is stored as NULL. Reads reverse this with
        // ResultsConverters.fromString.
        _tmp = ResultsConverters.fromArrayList(value.resultsFront);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ResultsConverters.fromArrayList(value.resultsBack);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
      }
    };
    // Each null byte array is bound as NULL, so an image side that was never captured reads back
    // as null.
    this.__insertionAdapterOfDepositImage = new EntityInsertionAdapter<DepositImage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DepositImage` (`member`,`itemId`,`imageFront`,`imageFrontColor`,`imageBack`,`imageBackColor`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositImage value) {
        if (value.getMember() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMember());
        }
        stmt.bindLong(2, value.getItemId());
        if (value.getImageFront() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.getImageFront());
        }
        if (value.getImageFrontColor() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.getImageFrontColor());
        }
        if (value.getImageBack() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.getImageBack());
        }
        if (value.getImageBackColor() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.getImageBackColor());
        }
      }
    };
    this.__deletionAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(__db) {
      @Override
      public String createQuery() {
        // Positions 1 and 2 are the only placeholders, bound from the entity's key fields.
        return "DELETE FROM `DepositItem` WHERE `member` = ? AND `itemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositItem value) {
        if (value.getMember() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMember());
        }
        stmt.bindLong(2, value.getItemId());
      }
    };
    this.__updateAdapterOfDepositItem = new EntityDeletionOrUpdateAdapter<DepositItem>(__db) {
      @Override
      public String createQuery() {
        // SET uses positions 1 to 12 and WHERE uses 13 and 14, so the key columns are written back
        // with the same values they are matched on.
        return "UPDATE OR ABORT `DepositItem` SET `member` = ?,`itemId` = ?,`amount` = ?,`amountCAR` = ?,`frontHash` = ?,`backHash` = ?,`widthFront` = ?,`heightFront` = ?,`widthBack` = ?,`heightBack` = ?,`resultsFront` = ?,`resultsBack` = ? WHERE `member` = ? AND `itemId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DepositItem value) {
        if (value.getMember() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getMember());
        }
        stmt.bindLong(2, value.getItemId());
        stmt.bindDouble(3, value.getAmount());
        stmt.bindDouble(4, value.getAmountCAR());
        if (value.getFrontHash() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFrontHash());
        }
        if (value.getBackHash() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getBackHash());
        }
        stmt.bindLong(7, value.getWidthFront());
        stmt.bindLong(8, value.getHeightFront());
        stmt.bindLong(9, value.getWidthBack());
        stmt.bindLong(10, value.getHeightBack());
        final String _tmp;
        _tmp = ResultsConverters.fromArrayList(value.resultsFront);
        if (_tmp == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = ResultsConverters.fromArrayList(value.resultsBack);
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp_1);
        }
        // WHERE is bound from the same entity as SET; for member "m" and itemId 7, positions 1 and
        // 13 both get "m" and positions 2 and 14 both get 7.
        if (value.getMember() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMember());
        }
        stmt.bindLong(14, value.getItemId());
      }
    };
    this.__preparedStmtOfUpdateFrontAmountResults = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Stores both amount values and the front results together, leaving the hashes, dimensions
        // and back results unchanged.
        final String _query = "UPDATE DepositItem SET amount = ?, amountCAR = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackResults = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only resultsBack; the amounts stay as they are.
        final String _query = "UPDATE DepositItem SET resultsBack = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFrontImageInfoForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DepositItem SET frontHash = ?, widthFront = ?, heightFront = ?, resultsFront = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFrontImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Updates blobs only in DepositImage; if no image row exists for the key, nothing is
        // written and no row is created.
        final String _query = "UPDATE DepositImage SET imageFront = ?, imageFrontColor = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackImageInfoForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unlike the front version, this does not change any results column.
        final String _query = "UPDATE DepositItem SET backHash = ?, widthBack = ?, heightBack = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBackImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DepositImage SET imageBack = ?, imageBackColor = ? WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Literal values replace every column except the key and the two hashes; only member and
        // itemId are bound.
        final String _query = "UPDATE DepositItem SET amount = 0, amountCAR = 0, widthFront = 0, heightFront = 0, widthBack = 0, heightBack = 0, resultsFront = '', resultsBack = '' WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearImagesForItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DepositImage SET imageFront = null, imageFrontColor = null, imageBack = null, imageBackColor = null WHERE member = ? AND itemId = ?";
        return _query;
      }
    };
  }

  /**
   * If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back.
   */
  @Override
  public void insert(final DepositItem depositItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter acquires its shared statement, binds the entity, executes and releases it.
      __insertionAdapterOfDepositItem.insert(depositItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insert, writing the image row instead of the item row.
   */
  @Override
  public void insertImage(final DepositImage depositImage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDepositImage.insert(depositImage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All given items are deleted in one transaction, so either every delete commits or none does. A
   * key with no matching row deletes nothing and is not an error; an empty array changes nothing.
   */
  @Override
  public void delete(final DepositItem... depositItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDepositItem.handleMultiple(depositItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All given items are updated in one transaction; an item whose key matches no row is skipped
   * without error.
   */
  @Override
  public void update(final DepositItem... depositItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDepositItem.handleMultiple(depositItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Arguments are bound before the transaction starts; the outer finally releases the statement
   * even when beginTransaction or execution throws. When no row matches, executeUpdateDelete
   * affects zero rows and the method returns normally without reporting it.
   */
  @Override
  public void updateFrontAmountResults(final String member, final long itemId, final double amount,
      final double car, final String resultsFront) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared compiled statement; it must be released in the finally below so it can
    // be reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontAmountResults.acquire();
    int _argIndex = 1;
    // Binding order follows the SQL: amount, car, resultsFront, then member and itemId for the
    // WHERE clause.
    _stmt.bindDouble(_argIndex, amount);
    _argIndex = 2;
    _stmt.bindDouble(_argIndex, car);
    _argIndex = 3;
    if (resultsFront == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resultsFront);
    }
    _argIndex = 4;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        // The affected-row count is discarded, so callers cannot tell whether a matching row
        // existed.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontAmountResults.release(_stmt);
    }
  }

  /**
   * Same acquire, bind, execute in a transaction, release pattern as updateFrontAmountResults,
   * with three placeholders.
   */
  @Override
  public void updateBackResults(final String member, final long itemId, final String resultsBack) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackResults.acquire();
    int _argIndex = 1;
    if (resultsBack == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resultsBack);
    }
    _argIndex = 2;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackResults.release(_stmt);
    }
  }

  /**
   * Binds six placeholders: hash, width, height and results for SET, then member and itemId for
   * WHERE.
   */
  @Override
  public void updateFrontImageInfoForItem(final String member, final long itemId,
      final String frontHash, final int width, final int height, final String resultsFront) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontImageInfoForItem.acquire();
    int _argIndex = 1;
    if (frontHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, frontHash);
    }
    _argIndex = 2;
    // The int width and height are widened to long for binding, so every int value is stored
    // exactly.
    _stmt.bindLong(_argIndex, width);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, height);
    _argIndex = 4;
    if (resultsFront == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, resultsFront);
    }
    _argIndex = 5;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 6;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontImageInfoForItem.release(_stmt);
    }
  }

  /**
   * Writes both front blobs in one statement; passing null for either clears that column to NULL.
   */
  @Override
  public void updateFrontImagesForItem(final String member, final long itemId,
      final byte[] frontImage, final byte[] frontImageColor) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFrontImagesForItem.acquire();
    int _argIndex = 1;
    if (frontImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, frontImage);
    }
    _argIndex = 2;
    if (frontImageColor == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, frontImageColor);
    }
    _argIndex = 3;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateFrontImagesForItem.release(_stmt);
    }
  }

  /**
   * Binds five placeholders; the back results are not touched here, unlike the front counterpart.
   */
  @Override
  public void updateBackImageInfoForItem(final String member, final long itemId,
      final String backHash, final int width, final int height) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackImageInfoForItem.acquire();
    int _argIndex = 1;
    if (backHash == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, backHash);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, width);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, height);
    _argIndex = 4;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 5;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackImageInfoForItem.release(_stmt);
    }
  }

  /**
   * Writes both back blobs in one statement; a null argument stores NULL.
   */
  @Override
  public void updateBackImagesForItem(final String member, final long itemId,
      final byte[] backImage, final byte[] backImageColor) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBackImagesForItem.acquire();
    int _argIndex = 1;
    if (backImage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, backImage);
    }
    _argIndex = 2;
    if (backImageColor == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindBlob(_argIndex, backImageColor);
    }
    _argIndex = 3;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 4;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateBackImagesForItem.release(_stmt);
    }
  }

  /**
   * Only the key is bound, because the cleared values are literals in the SQL.
   */
  @Override
  public void clearItem(final String member, final long itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearItem.acquire();
    int _argIndex = 1;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearItem.release(_stmt);
    }
  }

  /**
   * Clears the image blobs for one key; combined with clearItem, this leaves both rows in place
   * with empty content.
   */
  @Override
  public void clearImagesForItem(final String member, final long itemId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearImagesForItem.acquire();
    int _argIndex = 1;
    if (member == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, itemId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearImagesForItem.release(_stmt);
    }
  }

  /**
   * Returns LiveData over every item of one member. The query runs on Room's query executor when
   * the LiveData becomes active and again after each change to DepositItem.
   */
  @Override
  public LiveData<List<DepositItem>> selectItemsForDeposit(final String member) {
    final String _sql = "SELECT * FROM DepositItem WHERE member = ?";
    // Takes a query object from Room's pool sized for one argument; it is held until the callable
    // is finalized, because every re-run reuses the same bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    // Only DepositItem is observed, so changes to DepositImage do not trigger a re-query; false
    // means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<List<DepositItem>>() {
      @Override
      @Nullable
      public List<DepositItem> call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal; the cursor
        // is closed in the finally below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run, so the column order of SELECT *
          // does not matter; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfMember = CursorUtil.getColumnIndexOrThrow(_cursor, "member");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfAmountCAR = CursorUtil.getColumnIndexOrThrow(_cursor, "amountCAR");
          final int _cursorIndexOfFrontHash = CursorUtil.getColumnIndexOrThrow(_cursor, "frontHash");
          final int _cursorIndexOfBackHash = CursorUtil.getColumnIndexOrThrow(_cursor, "backHash");
          final int _cursorIndexOfWidthFront = CursorUtil.getColumnIndexOrThrow(_cursor, "widthFront");
          final int _cursorIndexOfHeightFront = CursorUtil.getColumnIndexOrThrow(_cursor, "heightFront");
          final int _cursorIndexOfWidthBack = CursorUtil.getColumnIndexOrThrow(_cursor, "widthBack");
          final int _cursorIndexOfHeightBack = CursorUtil.getColumnIndexOrThrow(_cursor, "heightBack");
          final int _cursorIndexOfResultsFront = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsFront");
          final int _cursorIndexOfResultsBack = CursorUtil.getColumnIndexOrThrow(_cursor, "resultsBack");
          // The list is presized to the row count; with no matching rows the LiveData emits an
          // empty list, not null.
          final List<DepositItem> _result = new ArrayList<DepositItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final DepositItem _item;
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
            // The constructor takes member, itemId and both amounts; every other column is applied
            // afterwards through setters or direct field assignment.
            _item = new DepositItem(_tmpMember,_tmpItemId,_tmpAmount,_tmpAmountCAR);
            final String _tmpFrontHash;
            if (_cursor.isNull(_cursorIndexOfFrontHash)) {
              _tmpFrontHash = null;
            } else {
              _tmpFrontHash = _cursor.getString(_cursorIndexOfFrontHash);
            }
            _item.setFrontHash(_tmpFrontHash);
            final String _tmpBackHash;
            if (_cursor.isNull(_cursorIndexOfBackHash)) {
              _tmpBackHash = null;
            } else {
              _tmpBackHash = _cursor.getString(_cursorIndexOfBackHash);
            }
            _item.setBackHash(_tmpBackHash);
            final int _tmpWidthFront;
            _tmpWidthFront = _cursor.getInt(_cursorIndexOfWidthFront);
            _item.setWidthFront(_tmpWidthFront);
            final int _tmpHeightFront;
            _tmpHeightFront = _cursor.getInt(_cursorIndexOfHeightFront);
            _item.setHeightFront(_tmpHeightFront);
            final int _tmpWidthBack;
            _tmpWidthBack = _cursor.getInt(_cursorIndexOfWidthBack);
            _item.setWidthBack(_tmpWidthBack);
            final int _tmpHeightBack;
            _tmpHeightBack = _cursor.getInt(_cursorIndexOfHeightBack);
            _item.setHeightBack(_tmpHeightBack);
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfResultsFront)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfResultsFront);
            }
            // Stored text is turned back into the results list by ResultsConverters.fromString; a
            // NULL column passes null to it.
            _item.resultsFront = ResultsConverters.fromString(_tmp);
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfResultsBack)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfResultsBack);
            }
            _item.resultsBack = ResultsConverters.fromString(_tmp_1);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query object once the callable is garbage-collected, since it cannot be
      // released after any single run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Runs the superclass operation inside one transaction. Android nests transactions, so writes
   * started within the superclass call commit only when this outer transaction is marked
   * successful.
   */
  @Override
  public void insertDepositItemImage(final String member, final long itemId) {
    __db.beginTransaction();
    try {
      super.insertDepositItemImage(member, itemId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * COUNT(*) always yields one row, so the LiveData emits the number of matching items, 0 when the
   * member has none.
   */
  @Override
  public LiveData<Integer> countItemsForDeposit(final String member) {
    final String _sql = "SELECT COUNT(*) FROM DepositItem WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    // Re-counts after every change to DepositItem, including updates that leave the count
    // unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * SQLite's SUM returns NULL over zero rows, so a member with no items yields null, not 0.0;
   * items of 12.5 and 7.5 yield 20.0.
   */
  @Override
  public LiveData<Double> amountItemsForDeposit(final String member) {
    final String _sql = "SELECT SUM(amount) FROM DepositItem WHERE member = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"DepositItem"}, false, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if(_cursor.moveToFirst()) {
            final Double _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getDouble(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Wraps the superclass reset in one transaction so its writes commit or roll back together.
   */
  @Override
  public void resetDepositItem(final String member, final long itemId) {
    __db.beginTransaction();
    try {
      super.resetDepositItem(member, itemId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Wraps the superclass front update in one transaction, so the blobs, hash, size and results
   * either all change or none do.
   */
  @Override
  public void updateFrontImageDataForItem(final String member, final long itemId,
      final byte[] frontImage, final byte[] frontImageColor, final String frontHash,
      final int width, final int height, final String resultsFront) {
    __db.beginTransaction();
    try {
      super.updateFrontImageDataForItem(member, itemId, frontImage, frontImageColor, frontHash, width, height, resultsFront);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same single-transaction wrapping for the back image data.
   */
  @Override
  public void updateBackImageDataForItem(final String member, final long itemId,
      final byte[] backImage, final byte[] backImageColor, final String backHash, final int width,
      final int height) {
    __db.beginTransaction();
    try {
      super.updateBackImageDataForItem(member, itemId, backImage, backImageColor, backHash, width, height);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs on the calling thread and returns the first matching row's blob, or null when no row
   * matches or the column is NULL.
   */
  @Override
  public byte[] selectFrontImageForItem(final String member, final long itemId) {
    final String _sql = "SELECT imageFront FROM DepositImage WHERE member = ? AND itemId = ?";
    // Pool entry sized for two arguments, member and itemId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    // The assertion comes after binding but before any database access.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is returned, and both happen even when
      // reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same one-shot read as selectFrontImageForItem, returning the colour front blob.
   */
  @Override
  public byte[] selectFrontImageColorForItem(final String member, final long itemId) {
    final String _sql = "SELECT imageFrontColor FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same one-shot read, returning the back blob or null.
   */
  @Override
  public byte[] selectBackImageForItem(final String member, final long itemId) {
    final String _sql = "SELECT imageBack FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same one-shot read, returning the colour back blob or null.
   */
  @Override
  public byte[] selectBackImageColorForItem(final String member, final long itemId) {
    final String _sql = "SELECT imageBackColor FROM DepositImage WHERE member = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (member == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, member);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final byte[] _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getBlob(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty list: ResultsConverters is only called through static methods, so no converter instance
   * has to be supplied to this DAO.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
