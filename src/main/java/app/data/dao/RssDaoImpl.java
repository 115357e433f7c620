package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.eldavo.task.data.Rss;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ue08.u80f_2;

import uf8a.u138.u2a6_2;
import uf8a.u138.u797_2;
import uf8a.u138.uf8a_2;
import uf8a.u4db.uf8a.u99f;

/**
 * Room-style data access for the Rss table: each write runs its statement between ੴ and դ, and ɞ
 * is reached only when the statement returns without throwing.
 */
public final class RssDaoImpl implements RssDao {

    public final uf8a_2 database;

    public final uf8a.u138.u564<Rss> insertionAdapter;

    public final uf8a.u138.uaac<Rss> deletionAdapter;

    public final uf8a.u138.uaac<Rss> updateAdapter;

    public final u797_2 updateSyncStatement;

    public final u797_2 deleteByUrlStatement;

    public RssDaoImpl(final uf8a_2 __db) {
        this.database = __db;
        this.insertionAdapter = new uf8a.u138.u564<Rss>(__db) {
            @Override
            public String ӛ() {
                // nullif turns an id of 0 into NULL, so a new Rss with an unset id gets a key from
                // the table. OR REPLACE swaps out any existing row that clashes with the new one
                // instead of failing.
                return "INSERT OR REPLACE INTO `Rss` (`id`,`name`,`url`,`latest`,`valid`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void ຍ(final uf8a.uca2.ue8d.ub25.ub25 stmt, final Rss value) {
                // Placeholder indexes are 1-based and follow the column list above. Changing the
                // column order means renumbering every bind here.
                stmt.ଥ.bindLong(1, value.id);
                // Nullable strings must go through bindNull, because bindString takes no null
                // value.
                if (value.name == null) {
                    stmt.ଥ.bindNull(2);
                } else {
                    stmt.ଥ.bindString(2, value.name);
                }
                if (value.url == null) {
                    stmt.ଥ.bindNull(3);
                } else {
                    stmt.ଥ.bindString(3, value.url);
                }
                if (value.latest == null) {
                    stmt.ଥ.bindNull(4);
                } else {
                    stmt.ଥ.bindString(4, value.latest);
                }
                // Booleans are stored as 1 or 0. The readers below treat any non-zero value as
                // true.
                final int _tmp = value.valid ? 1 : 0;
                stmt.ଥ.bindLong(5, _tmp);
                final int _tmp_1 = value.sync ? 1 : 0;
                stmt.ଥ.bindLong(6, _tmp_1);
            }
        };
        // Only the id is bound, so a deleted row is matched by key alone and the other fields of
        // the passed Rss are ignored.
        this.deletionAdapter = new uf8a.u138.uaac<Rss>(__db) {
            @Override
            public String ӛ() {
                return "DELETE FROM `Rss` WHERE `id` = ?";
            }

            @Override
            public void ຍ(final uf8a.uca2.ue8d.ub25.ub25 stmt, final Rss value) {
                stmt.ଥ.bindLong(1, value.id);
            }
        };
        this.updateAdapter = new uf8a.u138.uaac<Rss>(__db) {
            @Override
            public String ӛ() {
                // Binding 7 repeats the id for the WHERE clause, and binding 1 rewrites the id to
                // the same value. OR ABORT makes a constraint clash throw instead of altering
                // other rows.
                return "UPDATE OR ABORT `Rss` SET `id` = ?,`name` = ?,`url` = ?,`latest` = ?,`valid` = ?,`sync` = ? WHERE `id` = ?";
            }

            @Override
            public void ຍ(final uf8a.uca2.ue8d.ub25.ub25 stmt, final Rss value) {
                stmt.ଥ.bindLong(1, value.id);
                if (value.name == null) {
                    stmt.ଥ.bindNull(2);
                } else {
                    stmt.ଥ.bindString(2, value.name);
                }
                if (value.url == null) {
                    stmt.ଥ.bindNull(3);
                } else {
                    stmt.ଥ.bindString(3, value.url);
                }
                if (value.latest == null) {
                    stmt.ଥ.bindNull(4);
                } else {
                    stmt.ଥ.bindString(4, value.latest);
                }
                final int _tmp = value.valid ? 1 : 0;
                stmt.ଥ.bindLong(5, _tmp);
                final int _tmp_1 = value.sync ? 1 : 0;
                stmt.ଥ.bindLong(6, _tmp_1);
                stmt.ଥ.bindLong(7, value.id);
            }
        };
        // These hand-written statements name the table in lower case, while the adapters quote
        // `Rss`. SQLite matches table names without regard to case, so both reach the same table.
        this.updateSyncStatement = new u797_2(__db) {
            @Override
            public String ӛ() {
                return "UPDATE rss SET sync=? WHERE id=?";
            }
        };
        this.deleteByUrlStatement = new u797_2(__db) {
            @Override
            public String ӛ() {
                return "DELETE FROM rss WHERE url=?";
            }
        };
    }

    @Override
    public Object updateRss(final Rss rss, final ue08.ue08.uaac<? super u80f_2> continuation) {
        // The true flag marks this as a write that needs a transaction. The Callable returns
        // u80f_2.ຍ because the suspend function has no value to give back.
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                database.ੴ();
                try {
                    updateAdapter.ຍ(rss);
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteRss(final Rss rss, final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                database.ੴ();
                try {
                    deletionAdapter.ຍ(rss);
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertRss(final Rss rss, final ue08.ue08.uaac<? super Long> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                database.ੴ();
                try {
                    // The result is the value ӛ returns for the single inserted row, passed
                    // through to the caller unchanged.
                    long _result = insertionAdapter.ӛ(rss);
                    database.ɞ();
                    return _result;
                } finally {
                    database.դ();
                }
            }
        }, continuation);
    }

    @Override
    public void insertAllRss(final List<Rss> rsslist) {
        // This is the only blocking write. ӛ runs before the transaction opens, and the whole list
        // commits or rolls back as one unit.
        this.database.ӛ();
        this.database.ੴ();
        try {
            insertionAdapter.ຍ(rsslist);
            database.ɞ();
        } finally {
            database.դ();
        }
    }

    @Override
    public Object setRssSubscribed(final long id, final boolean sync,
            final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                // Parameters are bound before the transaction opens. The acquired statement is
                // handed back in finally even when execution throws, so it stays free for the next
                // call.
                final uf8a.uca2.ue8d.ub25.ub25 stmt = updateSyncStatement.ຍ();
                final int _tmp = sync ? 1 : 0;
                stmt.ଥ.bindLong(1, _tmp);
                stmt.ଥ.bindLong(2, id);
                database.ੴ();
                try {
                    // The id is matched exactly. An id with no row updates nothing and still
                    // returns normally.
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
    public Object deleteRssByUrl(final String url, final ue08.ue08.uaac<? super u80f_2> continuation) {
        return uf8a.u138.u4db.ຍ(database, true, new Callable<u80f_2>() {
            @Override
            public u80f_2 call() throws Exception {
                final uf8a.uca2.ue8d.ub25.ub25 stmt = deleteByUrlStatement.ຍ();
                // A null url binds NULL, and `url=NULL` is never true in SQL, so nothing is
                // deleted in that case.
                if (url == null) {
                    stmt.ଥ.bindNull(1);
                } else {
                    stmt.ଥ.bindString(1, url);
                }
                database.ੴ();
                try {
                    stmt.դ();
                    database.ɞ();
                    return u80f_2.ຍ;
                } finally {
                    database.դ();
                    deleteByUrlStatement.ຍ(stmt);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<Rss>> observeRss() {
        // The result is ordered by name. The string "rss" tells the observer which table changes
        // should make it re-run the query.
        final u2a6_2 _statement = u2a6_2.ຍ("SELECT * From rss ORDER BY name", 0);
        return database.դ.ຍ(new String[]{"rss"}, false,
                new Callable<List<Rss>>() {
            @Override
            public List<Rss> call() throws Exception {
                // This Callable can run again on every change to rss, so _statement is not
                // released here and stays bound for later runs.
                final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(database, _statement, false, null);
                try {
                    // Column indexes are looked up by name once per query, so the loop does not
                    // depend on the column order of SELECT *.
                    final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
                    final int _cursorIndexOfName = u99f.ຍ(_cursor, "name");
                    final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
                    final int _cursorIndexOfLatest = u99f.ຍ(_cursor, "latest");
                    final int _cursorIndexOfValid = u99f.ຍ(_cursor, "valid");
                    final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
                    // getCount only sets the initial capacity. An empty table gives an empty list,
                    // never null.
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
                        // id is not a constructor argument, so it is assigned after construction
                        // from the same row.
                        _item = new Rss(_tmpName,_tmpUrl,_tmpLatest,_tmpValid,_tmpSync);
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        _item.id = _tmpId;
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // The cursor is closed even when mapping throws. _statement is left open for
                    // the next run.
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                // The query statement is released only when this Callable is finalized, since
                // later runs still reuse it.
                _statement.դ();
            }
        });
    }

    @Override
    public Object getAllRss(final ue08.ue08.uaac<? super List<Rss>> continuation) {
        // Unlike observeRss, this query runs once, so the statement is released in the finally
        // block below.
        final u2a6_2 _statement = u2a6_2.ຍ("SELECT * From rss", 0);
        // false marks this as a read that runs without a transaction.
        return uf8a.u138.u4db.ຍ(database, false, new Callable<List<Rss>>() {
            @Override
            public List<Rss> call() throws Exception {
                final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
                    final int _cursorIndexOfName = u99f.ຍ(_cursor, "name");
                    final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
                    final int _cursorIndexOfLatest = u99f.ຍ(_cursor, "latest");
                    final int _cursorIndexOfValid = u99f.ຍ(_cursor, "valid");
                    final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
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
                    _statement.դ();
                }
            }
        }, continuation);
    }

    @Override
    public Object getRssById(final long id, final ue08.ue08.uaac<? super Rss> continuation) {
        // The id is bound here, outside the Callable. The single statement is then read once and
        // released.
        final u2a6_2 _statement = u2a6_2.ຍ("SELECT * FROM rss WHERE id=?", 1);
        _statement.bindLong(1, id);
        return uf8a.u138.u4db.ຍ(database, false, new Callable<Rss>() {
            @Override
            public Rss call() throws Exception {
                final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
                    final int _cursorIndexOfName = u99f.ຍ(_cursor, "name");
                    final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
                    final int _cursorIndexOfLatest = u99f.ຍ(_cursor, "latest");
                    final int _cursorIndexOfValid = u99f.ຍ(_cursor, "valid");
                    final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
                    final Rss _result;
                    // Only the first row is read, and an id with no row yields null.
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
                    _statement.դ();
                }
            }
        }, continuation);
    }
}
