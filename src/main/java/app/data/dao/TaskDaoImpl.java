package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Task;

import java.util.List;
import java.util.concurrent.Callable;

import ue08.u80f_2;

import uf8a.u138.u2a6_2;
import uf8a.u138.u797_2;
import uf8a.u138.uf8a_2;
import uf8a.u4db.uf8a.u99f;

/**
 * Room-style data access for the tasks table. Writes follow the same ੴ / ɞ / դ pattern, and
 * acquired statements are released in finally.
 */
public final class TaskDaoImpl implements TaskDao {

    public final uf8a_2 database;

    public final uf8a.u138.u564<Task> insertionAdapter;

    public final uf8a.u138.uaac<Task> deletionAdapter;

    public final u797_2 deleteAllStatement;

    public final u797_2 updateSyncStatement;

    public final u797_2 deleteByTitleStatement;

    public TaskDaoImpl(final uf8a_2 __db) {
        this.database = __db;
        this.insertionAdapter = new uf8a.u138.u564<Task>(__db) {
            @Override
            public String ӛ() {
                // nullif turns an id of 0 into NULL, so the table assigns the key. OR IGNORE skips
                // a conflicting row without error, unlike the Rss insert, which replaces it.
                return "INSERT OR IGNORE INTO `tasks` (`id`,`title`,`imgUrl`,`url`,`subtitle`,`priority`,`timestamp`,`body`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void ຍ(final uf8a.uca2.ue8d.ub25.ub25 stmt, final Task value) {
                stmt.ଥ.bindLong(1, value.id);
                if (value.title == null) {
                    stmt.ଥ.bindNull(2);
                } else {
                    stmt.ଥ.bindString(2, value.title);
                }
                if (value.imgUrl == null) {
                    stmt.ଥ.bindNull(3);
                } else {
                    stmt.ଥ.bindString(3, value.imgUrl);
                }
                if (value.url == null) {
                    stmt.ଥ.bindNull(4);
                } else {
                    stmt.ଥ.bindString(4, value.url);
                }
                if (value.subtitle == null) {
                    stmt.ଥ.bindNull(5);
                } else {
                    stmt.ଥ.bindString(5, value.subtitle);
                }
                // priority and timestamp are primitives and are always bound. Only the strings can
                // be NULL.
                stmt.ଥ.bindLong(6, value.priority);
                stmt.ଥ.bindLong(7, value.timestamp);
                if (value.body == null) {
                    stmt.ଥ.bindNull(8);
                } else {
                    stmt.ଥ.bindString(8, value.body);
                }
                // sync is stored as 1 or 0, and the readers treat any non-zero value as true.
                final int _tmp = value.sync ? 1 : 0;
                stmt.ଥ.bindLong(9, _tmp);
            }
        };
        this.deletionAdapter = new uf8a.u138.uaac<Task>(__db) {
            @Override
            public String ӛ() {
                return "DELETE FROM `tasks` WHERE `id` = ?";
            }

            @Override
            public void ຍ(final uf8a.uca2.ue8d.ub25.ub25 stmt, final Task value) {
                stmt.ଥ.bindLong(1, value.id);
            }
        };
        this.deleteAllStatement = new u797_2(__db) {
            @Override
            public String ӛ() {
                // There is no WHERE clause, so every row in tasks is removed.
                return "DELETE From tasks";
            }
        };
        this.updateSyncStatement = new u797_2(__db) {
            @Override
            public String ӛ() {
                return "UPDATE tasks SET sync =? WHERE id=?";
            }
        };
        this.deleteByTitleStatement = new u797_2(__db) {
            @Override
            public String ӛ() {
                return "DELETE FROM tasks WHERE title=?";
            }
        };
    }

    @Override
    public Object updateTask(final Task task, final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                database.ੴ();
                try {
                    deletionAdapter.ຍ(task);
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertTask(final Task task, final ue08.ue08.uaac<? super Long> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.ੴ();
                try {
                    // The returned long is passed through unchanged from insertionAdapter.ӛ for
                    // this single row.
                    long _result = insertionAdapter.ӛ(task);
                    database.ɞ();
                    return _result;
                } finally {
                    database.դ();
                }
            }
        }, continuation);
    }

    @Override
    public void insertTasks(final List<Task> tasks) {
        // This is a blocking batch insert. Rows that conflict are skipped because of OR IGNORE,
        // and the rest commit together.
        this.database.ӛ();
        this.database.ੴ();
        try {
            insertionAdapter.ຍ(tasks);
            database.ɞ();
        } finally {
            database.դ();
        }
    }

    @Override
    public Object deleteAllTasks(final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                final uf8a.uca2.ue8d.ub25.ub25 stmt = deleteAllStatement.ຍ();
                database.ੴ();
                try {
                    stmt.դ();
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                    deleteAllStatement.ຍ(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object setTaskDone(final long id, final boolean sync, final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                // The flag is bound as 1 or 0 before the transaction opens. The statement is
                // released in finally after դ.
                final uf8a.uca2.ue8d.ub25.ub25 stmt = updateSyncStatement.ຍ();
                final int _tmp = sync ? 1 : 0;
                stmt.ଥ.bindLong(1, _tmp);
                stmt.ଥ.bindLong(2, id);
                database.ੴ();
                try {
                    stmt.դ();
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                    updateSyncStatement.ຍ(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteTaskByTitle(final String title, final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                final uf8a.uca2.ue8d.ub25.ub25 stmt = deleteByTitleStatement.ຍ();
                // A null title binds NULL, and `title=NULL` matches no row. A non-null title
                // deletes every task with that exact title.
                if (title == null) {
                    stmt.ଥ.bindNull(1);
                } else {
                    stmt.ଥ.bindString(1, title);
                }
                database.ੴ();
                try {
                    stmt.դ();
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                    deleteByTitleStatement.ຍ(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public uf8a.uff.u564.ue8d<Integer, Task> getPagedTasks() {
        // Highest priority comes first, and ties are broken by newest timestamp. The one statement
        // is shared by every data source this factory creates.
        final u2a6_2 _statement = u2a6_2.ຍ("SELECT * From tasks ORDER BY priority DESC, timestamp DESC", 0);
        return new uf8a.uff.u564.ue8d<Integer, Task>() {
            // Each data source pages over the shared query on the tasks table
            @Override
            public TaskCursorMapper ຍ() {
                return new TaskCursorMapper(this, database, _statement, false, "tasks");
            }
        };
    }

    @Override
    public Object getTaskById(final long id, final ue08.ue08.uaac<? super Task> continuation) {
        // The id is bound before the Callable runs. The statement is released after that single
        // read.
        final u2a6_2 _statement = u2a6_2.ຍ("SELECT * FROM tasks WHERE id =?", 1);
        _statement.bindLong(1, id);
        return uf8a.u138.u4db.ຍ(database, false, new Callable<Task>() {
            @Override
            public Task call() throws Exception {
                final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
                    final int _cursorIndexOfTitle = u99f.ຍ(_cursor, "title");
                    final int _cursorIndexOfImgUrl = u99f.ຍ(_cursor, "imgUrl");
                    final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
                    final int _cursorIndexOfSubtitle = u99f.ຍ(_cursor, "subtitle");
                    final int _cursorIndexOfPriority = u99f.ຍ(_cursor, "priority");
                    final int _cursorIndexOfTimestamp = u99f.ຍ(_cursor, "timestamp");
                    final int _cursorIndexOfBody = u99f.ຍ(_cursor, "body");
                    final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
                    final Task _result;
                    // Only the first row is mapped, and a missing id yields null.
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
                        _result.id = _tmpId;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.դ();
                }
            }
        }, continuation);
    }
}
