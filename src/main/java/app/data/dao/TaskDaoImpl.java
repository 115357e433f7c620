/*
 * Maps Task objects to and from the tasks table through a RoomDatabase. Adapters and shared
 * statements are built once in the constructor and reused by the methods. Suspend methods run
 * their work as Callables through CoroutinesRoom.execute, with true for writes and false for
 * reads, while insertTasks blocks the calling thread. Paged reads come from a DataSource.Factory
 * whose sources are TaskCursorMapper instances over one query, ordered by priority and then
 * timestamp. getTaskById reads a single row.
 */
package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Task;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import androidx.paging.DataSource;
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
 * Room-style data access for the tasks table. Writes follow the same begin / successful / end
 * transaction pattern, and acquired statements are released in finally.
 */
public final class TaskDaoImpl implements TaskDao {

    public final RoomDatabase database;

    public final EntityInsertionAdapter<Task> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<Task> deletionAdapter;

    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement updateSyncStatement;

    public final SharedSQLiteStatement deleteByTitleStatement;

    public TaskDaoImpl(final RoomDatabase __db) {
        this.database = __db;
        // Shared by insertTask and insertTasks, so single and batch inserts use the same query and
        // bindings.
        this.insertionAdapter = new EntityInsertionAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                // nullif turns an id of 0 into NULL, so the table assigns the key. OR REPLACE
                // replaces a row whose id is taken, as the Rss insert does.
                return "INSERT OR REPLACE INTO `tasks` (`id`,`title`,`imgUrl`,`url`,`subtitle`,`priority`,`timestamp`,`body`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Task value) {
                // Bind positions match the column list, from 1 id to 9 sync. priority and
                // timestamp are bound directly, with no null check.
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
                stmt.bindLong(6, value.priority);
                stmt.bindLong(7, value.timestamp);
                if (value.body == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.body);
                }
                // sync is stored as 1 for true and 0 for false, which convertRows and getTaskById
                // read back as non-zero and zero.
                final int _tmp = value.sync ? 1 : 0;
                stmt.bindLong(9, _tmp);
            }
        };
        // Matches on id alone. The other fields of the passed Task are ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Task>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `tasks` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement stmt, final Task value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, deleteAllTasks removes every row of tasks.
                return "DELETE From tasks";
            }
        };
        this.updateSyncStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Changes only the sync column of the row with the given id. The other columns
                // keep their stored values.
                return "UPDATE tasks SET sync =? WHERE id=?";
            }
        };
        this.deleteByTitleStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row with this title, which can be more than one. A null title
                // matches nothing, because title=NULL is never true.
                return "DELETE FROM tasks WHERE title=?";
            }
        };
    }

    /**
     * A Task whose id matches no row deletes nothing, and the call still completes normally.
     */
    @Override
    public Object deleteTask(final Task task, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                database.beginTransaction();
                try {
                    deletionAdapter.handle(task);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * The insert query turns an id of 0 into NULL, while any other id replaces the row already
     * holding that key.
     */
    @Override
    public Object insertTask(final Task task, final Continuation<? super Long> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.beginTransaction();
                try {
                    // The returned long is passed through unchanged from insertionAdapter.insertAndReturnId for
                    // this single row.
                    long _result = insertionAdapter.insertAndReturnId(task);
                    database.setTransactionSuccessful();
                    return _result;
                } finally {
                    database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public void insertTasks(final List<Task> tasks) {
        // This is a blocking batch insert. Rows that conflict replace the stored ones because of
        // OR REPLACE, and all commit together.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            insertionAdapter.insert(tasks);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The statement has no parameters, so nothing is bound. Removing all rows commits as one
     * transaction, or nothing is removed if the delete throws.
     */
    @Override
    public Object deleteAllTasks(final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = deleteAllStatement.acquire();
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteAllStatement.release(stmt);
                }
            }
        }, continuation);
    }

    /**
     * If no row has this id, nothing changes and the call still completes normally.
     */
    @Override
    public Object setTaskSynced(final long id, final boolean sync, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The flag is bound as 1 or 0 before the transaction opens. The statement is
                // released in finally after endTransaction.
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
     * Releasing the statement in finally, after endTransaction, returns the shared statement for
     * reuse even when the delete throws.
     */
    @Override
    public Object deleteTaskByTitle(final String title, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                final SupportSQLiteStatement stmt = deleteByTitleStatement.acquire();
                if (title == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, title);
                }
                database.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                    deleteByTitleStatement.release(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public DataSource.Factory<Integer, Task> getPagedTasks() {
        // The query is acquired once per factory, and every data source the factory creates reuses
        // it. Highest priority comes first, and among equal priorities the larger timestamp comes
        // first.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * From tasks ORDER BY priority DESC, timestamp DESC", 0);
        return new DataSource.Factory<Integer, Task>() {
            // Each data source pages over the shared query on the tasks table
            @Override
            public TaskCursorMapper create() {
                // false means pages are not read inside a transaction. Naming the tasks table
                // makes a change to it invalidate the source so the list can reload.
                return new TaskCursorMapper(this, database, _statement, false, "tasks");
            }
        };
    }

    @Override
    public Object getTaskById(final long id, final Continuation<? super Task> continuation) {
        // The id is bound before the work is scheduled. The Callable runs the prepared query once
        // and releases it in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM tasks WHERE id =?", 1);
        _statement.bindLong(1, id);
        return CoroutinesRoom.execute(database, false, new Callable<Task>() {
            @Override
            public Task call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfImgUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imgUrl");
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
                    final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
                    final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
                    final int _cursorIndexOfSync = CursorUtil.getColumnIndexOrThrow(_cursor, "sync");
                    final Task _result;
                    // Only the first matching row is read. If no row has this id the result is
                    // null.
                    if (_cursor.moveToFirst()) {
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpImgUrl;
                        _tmpImgUrl = _cursor.getString(_cursorIndexOfImgUrl);
                        final String _tmpUrl;
                        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        final String _tmpSubtitle;
                        _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
                        final int _tmpPriority;
                        _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
                        final long _tmpTimestamp;
                        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        final String _tmpBody;
                        _tmpBody = _cursor.getString(_cursorIndexOfBody);
                        final boolean _tmpSync;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfSync);
                        _tmpSync = _tmp != 0;
                        _result = new Task(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpPriority,_tmpTimestamp,_tmpBody,_tmpSync);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // The Task constructor does not take the key, so it is assigned after
                        // construction from the id column.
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
