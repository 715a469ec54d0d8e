/*
 * Reads and writes `HistoryModel` rows in the Room table `items`, keeping `id`, `topic` and
 * `subTopic` as text and the chat list as one string made by `Converters`. The three write methods
 * (`insert`, `delete`, `deleteAllItems`) block the caller and run inside their own transaction.
 * The two read methods return Flows built by `CoroutinesRoom.createFlow`, which run their query
 * again whenever `items` changes. The reads turn each row back into a `HistoryModel`, using the
 * same `Converters` object that encoded the chat list on write.
 */
package com.elvovia.homework.data_local;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elvovia.homework.data_local.models.HistoryModel;
import com.elvovia.homework.network.models.ChatModel;
import com.elvovia.homework.utils.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDao_Impl implements HistoryDao {
  // Database that every adapter and statement below is bound to; all three write methods open and
  // close their transactions on it.
  private final RoomDatabase __db;

  // Binds a `HistoryModel` into the four placeholders in column order: `id`, `topic`, `subTopic`,
  // then the encoded chat list.
  private final EntityInsertionAdapter<HistoryModel> __insertionAdapterOfHistoryModel;

  // One `Converters` object serves the insert binding and both read mappers, so stored chat text
  // is decoded by the matching `toChatList`.
  private final Converters __converters = new Converters();

  // Matches rows by `id` alone; the other fields of the model passed in play no part in which row
  // goes.
  private final EntityDeletionOrUpdateAdapter<HistoryModel> __deletionAdapterOfHistoryModel;

  // Compiled once and lent out through `acquire`/`release`, so repeated clears reuse one
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllItems;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryModel = new EntityInsertionAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row whose id already exists is replaced, so each answer saves the
        // whole chat so far.
        return "INSERT OR REPLACE INTO `items` (`id`,`topic`,`subTopic`,`chatList`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryModel value) {
        // Null fields are bound as SQL NULL through `bindNull` rather than passed to `bindString`.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getTopic() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTopic());
        }
        if (value.getSubTopic() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getSubTopic());
        }
        // The whole chat list becomes one string; a null here stores NULL, which later reaches
        // `toChatList` as null on read.
        final String _tmp = __converters.fromChatList(value.getChatList());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp);
        }
      }
    };
    this.__deletionAdapterOfHistoryModel = new EntityDeletionOrUpdateAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `items` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, HistoryModel value) {
        // A null id binds NULL, and `id = NULL` matches no row in SQL, so such a delete removes
        // nothing.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAllItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM items";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistoryModel item) {
    // Blocking writes must not run inside a coroutine-based transaction; Room checks this before
    // opening its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfHistoryModel.insert(item);
      // Marked successful only after the insert returns; if it throws, `endTransaction` in
      // `finally` rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryModel item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // `handle` returns the affected row count, which is dropped here; an id that is not in the
      // table deletes nothing and raises no error.
      __deletionAdapterOfHistoryModel.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllItems() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in `finally` after `endTransaction`, so the
    // shared statement goes back for reuse even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllItems.acquire();
    __db.beginTransaction();
    try {
      // Count of removed rows, for example 3 when the table held three items, or 0 when it was
      // already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllItems.release(_stmt);
    }
  }

  @Override
  public Flow<List<HistoryModel>> getAllItems() {
    final String _sql = "SELECT * from items";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `false` means the query is not wrapped in a transaction. The `items` table name is what the
    // Flow watches to know when to run the query again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"items"}, new Callable<List<HistoryModel>>() {
      @Override
      public List<HistoryModel> call() throws Exception {
        // Runs without a cancellation signal; the cursor is closed in `finally` whether mapping
        // succeeds or throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the row loop, and a missing column
          // throws at once.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "subTopic");
          final int _cursorIndexOfChatList = CursorUtil.getColumnIndexOrThrow(_cursor, "chatList");
          // Presized to the cursor's row count, so an empty table yields an empty list rather than
          // null.
          final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final HistoryModel _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmpSubTopic;
            if (_cursor.isNull(_cursorIndexOfSubTopic)) {
              _tmpSubTopic = null;
            } else {
              _tmpSubTopic = _cursor.getString(_cursorIndexOfSubTopic);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChatList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatList);
            }
            final List<ChatModel> _tmpChatList;
            _tmpChatList = __converters.toChatList(_tmp);
            // A null decoded chat list aborts the whole emission with `IllegalStateException`
            // instead of skipping the row.
            if (_tmpChatList == null) {
              throw new IllegalStateException("Expected non-null java.util.List<com.elvovia.homework.network.models.ChatModel>, but it was null.");
            }
            _item = new HistoryModel(_tmpId,_tmpTopic,_tmpSubTopic,_tmpChatList);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled query is released only when this callable is finalized, because the Flow may
      // run the same query many times.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flow<HistoryModel> getItemById(final String itemId) {
    final String _sql = "SELECT * FROM items WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // The id is bound once, when the Flow is built, and that binding is reused on every later run
    // of the query.
    int _argIndex = 1;
    if (itemId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, itemId);
    }
    return CoroutinesRoom.createFlow(__db, false, new String[] {"items"}, new Callable<HistoryModel>() {
      @Override
      public HistoryModel call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "topic");
          final int _cursorIndexOfSubTopic = CursorUtil.getColumnIndexOrThrow(_cursor, "subTopic");
          final int _cursorIndexOfChatList = CursorUtil.getColumnIndexOrThrow(_cursor, "chatList");
          final HistoryModel _result;
          // Only the first matching row is read. With no match the Flow emits null, for example
          // after that item has been deleted.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTopic;
            if (_cursor.isNull(_cursorIndexOfTopic)) {
              _tmpTopic = null;
            } else {
              _tmpTopic = _cursor.getString(_cursorIndexOfTopic);
            }
            final String _tmpSubTopic;
            if (_cursor.isNull(_cursorIndexOfSubTopic)) {
              _tmpSubTopic = null;
            } else {
              _tmpSubTopic = _cursor.getString(_cursorIndexOfSubTopic);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfChatList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfChatList);
            }
            final List<ChatModel> _tmpChatList;
            _tmpChatList = __converters.toChatList(_tmp);
            if (_tmpChatList == null) {
              throw new IllegalStateException("Expected non-null java.util.List<com.elvovia.homework.network.models.ChatModel>, but it was null.");
            }
            _result = new HistoryModel(_tmpId,_tmpTopic,_tmpSubTopic,_tmpChatList);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because this class builds its own `Converters` instead of needing one passed to the
  // database builder.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
