/*
 * Maps ArchiveTask objects to rows of the archive table and back through Room. The constructor
 * builds an insert adapter, a delete-by-id adapter and two shared statements, all on the same
 * RoomDatabase. Every write method wraps its statement in a begin, success and end transaction, so
 * an exception rolls the change back. The suspending methods hand their work to CoroutinesRoom,
 * while insertArchives blocks the caller. Reads rebuild each ArchiveTask from six constructor
 * columns and then set id separately, and observeArchives returns LiveData that reruns its query
 * when the archive table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.eldavo.task.data.ArchiveTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class ArchiveTaskDaoImpl implements ArchiveTaskDao {
  /**
   * Database handle that every adapter, statement and query below runs against; each transaction
   * begins and ends on it.
   */
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<ArchiveTask> __insertionAdapterOfArchiveTask;
  
  public final EntityDeletionOrUpdateAdapter<ArchiveTask> __deletionAdapterOfArchiveTask;
  
  /**
   * Reusable UPDATE statement; each caller acquires it and must release it afterwards so the next
   * caller gets it back.
   */
  public final SharedSQLiteStatement __preparedStmtOfUpdateSyncStatement;
  
  public final SharedSQLiteStatement __preparedStmtOfDeleteByTitleStatement;
  
  public ArchiveTaskDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArchiveTask = new EntityInsertionAdapter<ArchiveTask>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a row that breaks a constraint instead of failing. nullif turns an id of
        // 0 into NULL: an ArchiveTask with id 0 is written with id NULL, while id 7 is written as
        // 7.
        return "INSERT OR IGNORE INTO `archive` (`id`,`title`,`imgUrl`,`url`,`subtitle`,`timestamp`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt,
          ArchiveTask value) {
        // Parameter positions follow the column list in createQuery, and each nullable string
        // binds NULL explicitly, so a null field is stored as SQL NULL.
        stmt.bindLong(1, value.id);
        if (value.title == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.title);
        }
        if (value.imgUrl == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgUrl);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        if (value.subtitle == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.subtitle);
        }
        stmt.bindLong(6, value.timestamp);
        final int _tmp;
        // sync is stored as an integer, with true as 1 and false as 0; the reads below treat any
        // nonzero value as true.
        _tmp = value.sync ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfArchiveTask = new EntityDeletionOrUpdateAdapter<ArchiveTask>(__db) {
      @Override
      public String createQuery() {
        // Only the id is matched, so the other fields of the passed ArchiveTask play no part in
        // what is deleted.
        return "DELETE FROM `archive` WHERE `id` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt,
          ArchiveTask value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdateSyncStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE archive SET sync=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTitleStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM archive WHERE title=?";
        return _query;
      }
    };
  }
  
  @Override
  public Object insertArchive(final ArchiveTask archive,
      final Continuation<? super Long> continuation) {
    // The true flag has CoroutinesRoom run the callable as a transaction and resume the
    // continuation with its result.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id from the insert adapter; the transaction is marked successful only
          // after the insert returns, so a thrown exception leaves endTransaction to roll it back.
          final Long _result = __insertionAdapterOfArchiveTask.insertAndReturnId(archive);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
  
  @Override
  public void insertArchives(final List<ArchiveTask> archiveTaskList) {
    // This is a blocking call, so it asserts that it is not running inside a suspending Room
    // transaction before opening its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction: conflicting rows are skipped by OR IGNORE, and any
      // exception undoes every row of the list written so far.
      __insertionAdapterOfArchiveTask.insert(archiveTaskList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public Object deleteArchive(final ArchiveTask archive,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle deletes the row whose id matches archive.id; if no row has that id, nothing is
          // deleted and no error is raised.
          __deletionAdapterOfArchiveTask.handle(archive);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
  
  @Override
  public Object setArchiveSynced(final long id, final boolean synced,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction and released in the finally block
        // after endTransaction, so it goes back for reuse even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSyncStatement.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Binding order matches SET sync=? WHERE id=?: for id 12 and synced true, position 1 gets
        // 1 and position 2 gets 12.
        _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        __db.beginTransaction();
        try {
          // An id with no row updates nothing and throws nothing.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateSyncStatement.release(_stmt);
        }
      }
    }, continuation);
  }
  
  @Override
  public Object deleteArchiveByTitle(final String title,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTitleStatement.acquire();
        // A null title binds NULL, and title=NULL is never true in SQL, so that call deletes no
        // rows; a given title deletes every row with exactly that title, not just one.
        if (title == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, title);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByTitleStatement.release(_stmt);
        }
      }
    }, continuation);
  }
  
  @Override
  public LiveData<List<ArchiveTask>> observeArchives() {
    // Newest first: the row with the largest timestamp comes first in the list.
    final String _sql = "SELECT * From archive ORDER BY timestamp DESC";
    // Acquired once here and reused by every rerun of the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The LiveData watches the archive table and reruns the callable when the table changes while
    // it is observed; false means the query does not run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"archive"}, false, new Callable<List<ArchiveTask>>() {
      @Override
      public List<ArchiveTask> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          // Column positions are looked up by name once per run and throw if a column is missing;
          // the list is sized to the row count, and an empty table yields an empty list.
          final List<ArchiveTask> _result = new ArrayList<ArchiveTask>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ArchiveTask _item;
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            // The constructor takes every column except id, so id is read and set on the item
            // after it is built.
            _item = new ArchiveTask(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpTimestamp,_tmpSync);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused for every refresh, so it is released only with the callable
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
  
  @Override
  public Object getArchiveById(final long id, final Continuation<? super ArchiveTask> continuation) {
    final String _sql = "SELECT * FROM archive WHERE id=?";
    // The id is bound here, before CoroutinesRoom calls the callable, so the statement is ready
    // when the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // false: a single read that needs no transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<ArchiveTask>() {
      @Override
      public ArchiveTask call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
          final ArchiveTask _result;
          // Only the first row is read; if no row has that id, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpImgUrl;
            _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpSubtitle;
            _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final boolean _tmpSync;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSync);
            _tmpSync = _tmp != 0;
            _result = new ArchiveTask(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpTimestamp,_tmpSync);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.id = _tmpId;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here, unlike in observeArchives, because this callable runs only once.
          _statement.release();
        }
      }
    }, continuation);
  }
}
