package app.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.eldavo.task.data.ArchiveTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ue08.u80f_2;

import uf8a.u138.u2a6_2;
import uf8a.u138.u797_2;
import uf8a.u138.uf8a_2;
import uf8a.u4db.uf8a.u99f;

@SuppressWarnings("unchecked")
public final class ArchiveDao implements ArchiveTaskDao {
  public final uf8a_2 __db;
  
  public final uf8a.u138.u564<ArchiveTask> __insertionAdapterOfArchiveTask;
  
  public final uf8a.u138.uaac<ArchiveTask> __deletionAdapterOfArchiveTask;
  
  public final u797_2 __preparedStmtOfUpdateSyncStatement;
  
  public final u797_2 __preparedStmtOfDeleteByTitleStatement;
  
  public ArchiveDao(uf8a_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfArchiveTask = new uf8a.u138.u564<ArchiveTask>(__db) {
      @Override
      public String ӛ() {
        // An id of 0 becomes NULL through nullif so a new rowid is assigned; a clashing row is
        // ignored rather than raising.
        return "INSERT OR IGNORE INTO `archive` (`id`,`title`,`imgUrl`,`url`,`subtitle`,`timestamp`,`sync`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
      
      @Override
      public void ຍ(uf8a.uca2.ue8d.ub25.ub25 stmt,
          ArchiveTask value) {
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
        stmt.ଥ.bindLong(6, value.timestamp);
        final int _tmp;
        // The boolean is stored as an integer because SQLite has no boolean type: true becomes 1,
        // false 0.
        _tmp = value.sync ? 1 : 0;
        stmt.ଥ.bindLong(7, _tmp);
      }
    };
    this.__deletionAdapterOfArchiveTask = new uf8a.u138.uaac<ArchiveTask>(__db) {
      @Override
      public String ӛ() {
        // Deletion matches by id alone, so only the id of the passed task matters.
        return "DELETE FROM `archive` WHERE `id` = ?";
      }
      
      @Override
      public void ຍ(uf8a.uca2.ue8d.ub25.ub25 stmt,
          ArchiveTask value) {
        stmt.ଥ.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdateSyncStatement = new u797_2(__db) {
      @Override
      public String ӛ() {
        final String _query = "UPDATE archive SET sync=? WHERE id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTitleStatement = new u797_2(__db) {
      @Override
      public String ӛ() {
        final String _query = "DELETE FROM archive WHERE title=?";
        return _query;
      }
    };
  }
  
  @Override
  public Object insertArchive(final ArchiveTask archive,
      final ue08.ue08.uaac<? super Long> continuation) {
    return uf8a.u138.u4db.ຍ(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.ੴ();
        try {
          // Returns the new rowid; with OR IGNORE a skipped row yields -1 rather than an
          // exception.
          final Long _result = __insertionAdapterOfArchiveTask.ӛ(archive);
          __db.ɞ();
          return _result;
        } finally {
          __db.դ();
        }
      }
    }, continuation);
  }
  
  @Override
  public void insertArchives(final List<ArchiveTask> archiveTaskList) {
    __db.ӛ();
    __db.ੴ();
    try {
      __insertionAdapterOfArchiveTask.ຍ(archiveTaskList);
      __db.ɞ();
    } finally {
      __db.դ();
    }
  }
  
  @Override
  public Object replaceArchive(final ArchiveTask archive,
      final ue08.ue08.uaac<? super u80f_2> continuation) {
    return uf8a.u138.u4db.ຍ(__db, true, new Callable<u80f_2>() {
      @Override
      public u80f_2 call() throws Exception {
        __db.ੴ();
        try {
          // Despite the name this only deletes the row matching the task's id; nothing is inserted
          // back.
          __deletionAdapterOfArchiveTask.ຍ(archive);
          __db.ɞ();
          return u80f_2.ຍ;
        } finally {
          __db.դ();
        }
      }
    }, continuation);
  }
  
  @Override
  public Object setArchiveStatus(final long id, final boolean synced,
      final ue08.ue08.uaac<? super u80f_2> continuation) {
    return uf8a.u138.u4db.ຍ(__db, true, new Callable<u80f_2>() {
      @Override
      public u80f_2 call() throws Exception {
        // The prepared statement is shared, so it is acquired here and must be handed back in the
        // finally block even when execution throws.
        final uf8a.uca2.ue8d.ub25.ub25 _stmt = __preparedStmtOfUpdateSyncStatement.ຍ();
        int _argIndex = 1;
        final int _tmp;
        _tmp = synced ? 1 : 0;
        // Parameter 1 is the sync flag and 2 the id, matching the SET and WHERE order in the
        // query.
        _stmt.ଥ.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.ଥ.bindLong(_argIndex, id);
        __db.ੴ();
        try {
          // Executes the update inside the transaction; the transaction is only committed if the
          // call completes without throwing.
          _stmt.դ();
          __db.ɞ();
          return u80f_2.ຍ;
        } finally {
          __db.դ();
          __preparedStmtOfUpdateSyncStatement.ຍ(_stmt);
        }
      }
    }, continuation);
  }
  
  @Override
  public Object deleteArchiveByTitle(final String title,
      final ue08.ue08.uaac<? super u80f_2> continuation) {
    return uf8a.u138.u4db.ຍ(__db, true, new Callable<u80f_2>() {
      @Override
      public u80f_2 call() throws Exception {
        final uf8a.uca2.ue8d.ub25.ub25 _stmt = __preparedStmtOfDeleteByTitleStatement.ຍ();
        // Binding NULL makes title=? never true in SQL, so a null title deletes no rows.
        if (title == null) {
          _stmt.ଥ.bindNull(1);
        } else {
          _stmt.ଥ.bindString(1, title);
        }
        __db.ੴ();
        try {
          _stmt.դ();
          __db.ɞ();
          return u80f_2.ຍ;
        } finally {
          __db.դ();
          __preparedStmtOfDeleteByTitleStatement.ຍ(_stmt);
        }
      }
    }, continuation);
  }
  
  @Override
  public LiveData<List<ArchiveTask>> observeArchives() {
    final String _sql = "SELECT * From archive ORDER BY timestamp DESC";
    final u2a6_2 _statement = u2a6_2.ຍ(_sql, 0);
    // The LiveData re-runs this query whenever the archive table changes, emitting rows newest
    // timestamp first.
    return __db.դ.ຍ(new String[] {"archive"}, false, new Callable<List<ArchiveTask>>() {
      @Override
      public List<ArchiveTask> call() throws Exception {
        final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
          final int _cursorIndexOfTitle = u99f.ຍ(_cursor, "title");
          final int _cursorIndexOfImgUrl = u99f.ຍ(_cursor, "imgUrl");
          final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
          final int _cursorIndexOfSubtitle = u99f.ຍ(_cursor, "subtitle");
          final int _cursorIndexOfTimestamp = u99f.ຍ(_cursor, "timestamp");
          final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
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
            _item = new ArchiveTask(_tmpTitle,_tmpImgUrl,_tmpUrl,_tmpSubtitle,_tmpTimestamp,_tmpSync);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.id = _tmpId;
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here because the statement must survive for later refreshes.
          _cursor.close();
        }
      }

      // The query is reused for every refresh, so it is released only with the callable
      @Override
      public void finalize() {
        _statement.դ();
      }
    });
  }
  
  @Override
  public Object getArchiveById(final long id, final ue08.ue08.uaac<? super ArchiveTask> continuation) {
    final String _sql = "SELECT * FROM archive WHERE id=?";
    // One bind slot is declared for the id placeholder.
    final u2a6_2 _statement = u2a6_2.ຍ(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    return uf8a.u138.u4db.ຍ(__db, false, new Callable<ArchiveTask>() {
      @Override
      public ArchiveTask call() throws Exception {
        final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
          final int _cursorIndexOfTitle = u99f.ຍ(_cursor, "title");
          final int _cursorIndexOfImgUrl = u99f.ຍ(_cursor, "imgUrl");
          final int _cursorIndexOfUrl = u99f.ຍ(_cursor, "url");
          final int _cursorIndexOfSubtitle = u99f.ຍ(_cursor, "subtitle");
          final int _cursorIndexOfTimestamp = u99f.ຍ(_cursor, "timestamp");
          final int _cursorIndexOfSync = u99f.ຍ(_cursor, "sync");
          final ArchiveTask _result;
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
            // A missing id yields null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released after this single run, so this callable cannot be reused.
          _statement.դ();
        }
      }
    }, continuation);
  }
}
