/*
 * Maps Rss objects to and from rows of the rss table on top of a RoomDatabase. The constructor
 * builds the insert, delete and update adapters and two shared statements once, and the methods
 * reuse them. Each suspend method wraps its work in a Callable and hands it to
 * CoroutinesRoom.execute, passing true for writes and false for reads, while insertAllRss runs on
 * the calling thread. Reads turn each cursor row into an Rss by looking up columns by name.
 * observeRss returns LiveData that runs its query again whenever the rss table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.eldavo.task.data.Rss;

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

/**
 * Room-style data access for the Rss table: each write runs its statement between
 * beginTransaction and endTransaction, and setTransactionSuccessful is reached only when the
 * statement returns without throwing.
 */
public final class RssDaoImpl implements RssDao {

    /**
     * The database that every adapter, shared statement and query in this class is built on and
     * runs against.
     */
    public final RoomDatabase database;

    /**
     * Used by both insertRss and insertAllRss. Its query replaces a row whose key is already taken
     * instead of failing.
     */
    public final EntityInsertionAdapter<Rss> insertionAdapter;

    /**
     * Deletes by primary key only. bind reads nothing but id, so the other fields of the passed
     * Rss do not affect which row is removed.
     */
    public final EntityDeletionOrUpdateAdapter<Rss> deletionAdapter;

    /**
     * Rewrites every column of the row whose id matches. The same id is bound as the new value and
     * in the WHERE clause, so the key never changes.
     */
    public final EntityDeletionOrUpdateAdapter<Rss> updateAdapter;

    /**
     * Shared statements are acquired, bound, run and released on each call, so repeated calls can
     * reuse one compiled statement.
     */
    public final SharedSQLiteStatement updateSyncStatement;

    public final SharedSQLiteStatement deleteByUrlStatement;

    public RssDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<Rss>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an Rss with id 0 is inserted without
                // a key of its own. Any other id is kept, and OR REPLACE then overwrites the row
                // that already holds it.
                return "INSERT OR REPLACE INTO `Rss` (`id`,`name`,`url`,`latest`,`valid`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Rss value) {
                // Bind positions follow the column list in createQuery: 1 id, 2 name, 3 url, 4
                // latest, 5 valid, 6 sync.
                stmt.bindLong(1, value.id);
                // A null string is bound as SQL NULL through bindNull instead of being passed to
                // bindString.
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.latest == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.latest);
                }
                // Booleans are stored as integers, 1 for true and 0 for false. The readers below
                // turn any non-zero value back into true.
                final int _tmp = value.valid ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1 = value.sync ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Rss>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Rss` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Rss value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Rss>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail this statement and throw. updateRss
                // then skips setTransactionSuccessful, and the transaction is rolled back.
                return "UPDATE OR ABORT `Rss` SET `id` = ?,`name` = ?,`url` = ?,`latest` = ?,`valid` = ?,`sync` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Rss value) {
                stmt.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.name);
                }
                if (value.url == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.url);
                }
                if (value.latest == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.latest);
                }
                final int _tmp = value.valid ? 1 : 0;
                stmt.bindLong(5, _tmp);
                final int _tmp_1 = value.sync ? 1 : 0;
                stmt.bindLong(6, _tmp_1);
                // Parameter 7 is the WHERE id. Binding the same value as parameter 1 keeps the key
                // fixed. If no row has this id, nothing is updated and no error is raised.
                stmt.bindLong(7, value.id);
            }
        };
        this.updateSyncStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // SQLite table names are not case sensitive, so rss here names the same table as
                // `Rss` in the adapter queries.
                return "UPDATE rss SET sync=? WHERE id=?";
            }
        };
        this.deleteByUrlStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // url=NULL is never true in SQL, so a null url is bound as NULL and deletes no
                // rows.
                return "DELETE FROM rss WHERE url=?";
            }
        };
    }

    /**
     * handle returns the number of changed rows, and that count is dropped here. The caller cannot
     * tell an update of an existing row from one that matched nothing.
     */
    @Override
    public Object updateRss(final Rss rss, final Continuation<? super Unit> continuation) {
        // The true flag marks this as a write that needs a transaction. The Callable returns
        // Unit.INSTANCE because the suspend function has no value to give back.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    updateAdapter.handle(rss);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Like updateRss, this runs as a write through CoroutinesRoom. An Rss whose id matches no row
     * deletes nothing and raises no error.
     */
    @Override
    public Object deleteRss(final Rss rss, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    deletionAdapter.handle(rss);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * endTransaction in finally runs before the value reaches the caller, so the id is handed back
     * only after the transaction has ended.
     */
    @Override
    public Object insertRss(final Rss rss, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // The result is the value insertAndReturnId returns for the single inserted row, passed
                    // through to the caller unchanged.
                    long _result = insertionAdapter.insertAndReturnId(rss);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void insertAllRss(final List<Rss> rsslist) {
        // This is the only blocking write. The suspending-transaction check runs before the transaction opens, and the whole list
        // commits or rolls back as one unit.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(rsslist);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The flag and id are bound before beginTransaction. Releasing the statement in finally, after
     * endTransaction, returns it for reuse even when the update throws. An id with no matching row
     * changes nothing.
     */
    @Override
    public Object setRssSynced(final long id, final boolean sync,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = updateSyncStatement.acquire();
                final int _tmp = sync ? 1 : 0;
                stmt.bindLong(1, _tmp);
                stmt.bindLong(2, id);
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    updateSyncStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * The statement is acquired before the transaction and released after endTransaction in
     * finally. Every row whose url equals the argument is deleted, which can be more than one.
     */
    @Override
    public Object deleteRssByUrl(final String url, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = deleteByUrlStatement.acquire();
                if (url == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, url);
                }
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByUrlStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * Returns LiveData instead of suspending. The Callable runs each time the list must be
     * refreshed after a change to the rss table, and the query acquired here is reused across all
     * those runs.
     */
    @Override
    public LiveData<List<Rss>> observeRss() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * From rss ORDER BY name", 0);
        // false means the query does not run inside a transaction. The table array tells the
        // invalidation tracker which table's changes trigger a new query.
        return database.getInvalidationTracker().createLiveData(new String[]{"rss"}, false,
                new Callable<List<Rss>>() {
            @Override
            public List<Rss> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "latest");
                    final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    // The list is sized to the row count. An empty table gives an empty list, not
                    // null.
                    final List<Rss> _result = new ArrayList<Rss>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpLatest;
                        _tmpLatest = _cursor.getString(_cursorIndexOfLatest);
                        final boolean _tmpValid;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfValid);
                        _tmpValid = _tmp != 0;
                        final boolean _tmpSync;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp_1 != 0;
                        final Rss _item;
                        // The constructor does not take the key, so id is set just below. Without
                        // that assignment, the id read from the row would be lost.
                        _item = new Rss(_tmpName,_tmpUrl,_tmpLatest,_tmpValid,_tmpSync);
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

            // The statement is not released after each run because the LiveData runs the same
            // query again on every change. It is released only when this Callable is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Object getAllRss(final Continuation<? super List<Rss>> continuation) {
        // There is no ORDER BY, so rows come back in whatever order SQLite returns them, unlike
        // observeRss, which sorts by name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * From rss", 0);
        return CoroutinesRoom.execute(database, false, new Callable<List<Rss>>() {
            @Override
            public List<Rss> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "latest");
                    final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final List<Rss> _result = new ArrayList<Rss>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpLatest;
                        _tmpLatest = _cursor.getString(_cursorIndexOfLatest);
                        final boolean _tmpValid;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfValid);
                        _tmpValid = _tmp != 0;
                        final boolean _tmpSync;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp_1 != 0;
                        final Rss _item;
                        _item = new Rss(_tmpName,_tmpUrl,_tmpLatest,_tmpValid,_tmpSync);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.id = _tmpId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Released in finally because this query serves this single run only. Closing
                    // the cursor first finishes the read before the statement goes back.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRssById(final long id, final Continuation<? super Rss> continuation) {
        // The id is bound here, before the work is scheduled, so the Callable only runs the
        // prepared query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rss WHERE id=?", 1);
        _statement.bindLong(1, id);
        return CoroutinesRoom.execute(database, false, new Callable<Rss>() {
            @Override
            public Rss call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfLatest = CursorUtil.getColumnIndexOrThrow(_cursor, "latest");
                    final int _cursorIndexOfValid = CursorUtil.getColumnIndexOrThrow(_cursor, "valid");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final Rss _result;
                    // Only the first row is read. If no row has this id the result is null, so
                    // callers must handle a missing Rss.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpLatest;
                        _tmpLatest = _cursor.getString(_cursorIndexOfLatest);
                        final boolean _tmpValid;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfValid);
                        _tmpValid = _tmp != 0;
                        final boolean _tmpSync;
                        final int _tmp_1;
                        _tmp_1 = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp_1 != 0;
                        _result = new Rss(_tmpName,_tmpUrl,_tmpLatest,_tmpValid,_tmpSync);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _result.id = _tmpId;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }
}
