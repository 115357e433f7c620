/*
 * Reads and writes Word rows of the words table through Room. The constructor builds an insert
 * adapter and a full-row update adapter on the shared RoomDatabase. insertWords and updateWord
 * block the caller and wrap their write in a transaction, so an exception rolls it back. getWords
 * and getReviewWords are blocking queries that return lists filtered on the learned and familiar
 * columns, while loadNewWord is a suspending query for one random row whose learned value is -1.
 * Each read rebuilds a Word from five constructor columns and then sets its id.
 */
package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordDaoImpl implements WordDao {
  // Database handle that both adapters and every query run against.
  public final RoomDatabase __db;
  
  public final EntityInsertionAdapter<Word> __insertionAdapterOfWord;
  
  public final EntityDeletionOrUpdateAdapter<Word> __updateAdapterOfWord;
  
  
  public WordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWord = new EntityInsertionAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a word that breaks a constraint instead of failing the batch; nullif
        // stores an id of 0 as NULL, so a Word with id 0 is written with id NULL, while id 9 keeps
        // 9.
        return "INSERT OR IGNORE INTO `words` (`id`,`word`,`meaning`,`familiar`,`learned`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt,
          Word value) {
        // Positions follow the column list: nullable strings bind NULL explicitly, and familiar,
        // learned and type bind as integers.
        stmt.bindLong(1, value.id);
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        if (value.meaning == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.meaning);
        }
        stmt.bindLong(4, value.familiar);
        stmt.bindLong(5, value.learned);
        stmt.bindLong(6, value.type);
      }
    };
    this.__updateAdapterOfWord = new EntityDeletionOrUpdateAdapter<Word>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten on the row matching the id; OR ABORT makes a
        // constraint violation throw and undo this statement.
        return "UPDATE OR ABORT `words` SET `id` = ?,`word` = ?,`meaning` = ?,`familiar` = ?,`learned` = ?,`type` = ? WHERE `id` = ?";
      }
      
      @Override
      public void bind(SupportSQLiteStatement stmt,
          Word value) {
        stmt.bindLong(1, value.id);
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        if (value.meaning == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.meaning);
        }
        stmt.bindLong(4, value.familiar);
        stmt.bindLong(5, value.learned);
        stmt.bindLong(6, value.type);
        // The id binds twice: position 1 sets id and position 7 selects the row, so for id 42 the
        // row with id 42 keeps id 42.
        stmt.bindLong(7, value.id);
      }
    };
  }
  
  @Override
  public void insertWords(final List<Word> wordList) {
    // This is a blocking call, so it asserts that it is not inside a suspending Room transaction
    // before opening its own.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All words go in one transaction, so an exception part way through undoes the rows already
      // written, while rows that conflict are skipped.
      __insertionAdapterOfWord.insert(wordList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public void updateWord(final Word word) {
    // Same guard as in insertWords; the caller's thread waits for the update to finish.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update adapter writes existing rows only, so a Word with no existing row is not inserted.
      __updateAdapterOfWord.handle(word);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
  
  @Override
  public List<Word> getWords() {
    // learned > -1 leaves out rows whose learned value is -1, which loadNewWord draws from instead.
    final String _sql = "SELECT * FROM words WHERE learned > -1";
    // Released in the finally block below, because the query runs once per call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs on the caller's thread; the cursor is closed and the query released even when reading
    // throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfFamiliar = CursorUtil.getColumnIndexOrThrow(_cursor, "familiar");
      final int _cursorIndexOfLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "learned");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Sized to the row count; when no rows match, the result is an empty list, not null.
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Word _item;
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        final String _tmpMeaning;
        _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        final int _tmpFamiliar;
        _tmpFamiliar = _cursor.getInt(_cursorIndexOfFamiliar);
        final int _tmpLearned;
        _tmpLearned = _cursor.getInt(_cursorIndexOfLearned);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        // id is not a constructor argument, so it is read and set after the Word is built.
        _item = new Word(_tmpWord,_tmpMeaning,_tmpFamiliar,_tmpLearned,_tmpType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public List<Word> getReviewWords() {
    // Keeps words with familiar below 4 whose learned value is exactly one of 1, 2, 4, 7, 15, 30
    // or 50, lowest familiar first. For example, familiar 2 with learned 7 is returned, but
    // familiar 4 with learned 7, or familiar 1 with learned 3, is not.
    final String _sql = "SELECT * FROM words WHERE familiar < 4 AND (learned = 1 OR learned = 2 OR learned = 4 OR learned = 7 OR learned = 15 OR learned = 30 OR learned = 50) ORDER BY familiar";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
      final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
      final int _cursorIndexOfFamiliar = CursorUtil.getColumnIndexOrThrow(_cursor, "familiar");
      final int _cursorIndexOfLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "learned");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final List<Word> _result = new ArrayList<Word>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Word _item;
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        final String _tmpMeaning;
        _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
        final int _tmpFamiliar;
        _tmpFamiliar = _cursor.getInt(_cursorIndexOfFamiliar);
        final int _tmpLearned;
        _tmpLearned = _cursor.getInt(_cursorIndexOfLearned);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item = new Word(_tmpWord,_tmpMeaning,_tmpFamiliar,_tmpLearned,_tmpType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      // Rows with equal familiar have no defined order among themselves.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  
  @Override
  public Object loadNewWord(final Continuation<? super Word> continuation) {
    // Picks one row at random among those with learned -1, so two calls can return different
    // words.
    final String _sql = "SELECT * FROM words WHERE learned = -1 ORDER BY RANDOM() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false: a single read without a transaction, run through CoroutinesRoom as a suspending call.
    return CoroutinesRoom.execute(__db, false, new Callable<Word>() {
      @Override
      public Word call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfMeaning = CursorUtil.getColumnIndexOrThrow(_cursor, "meaning");
          final int _cursorIndexOfFamiliar = CursorUtil.getColumnIndexOrThrow(_cursor, "familiar");
          final int _cursorIndexOfLearned = CursorUtil.getColumnIndexOrThrow(_cursor, "learned");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final Word _result;
          // If no row has learned -1, the result is null.
          if(_cursor.moveToFirst()) {
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpMeaning;
            _tmpMeaning = _cursor.getString(_cursorIndexOfMeaning);
            final int _tmpFamiliar;
            _tmpFamiliar = _cursor.getInt(_cursorIndexOfFamiliar);
            final int _tmpLearned;
            _tmpLearned = _cursor.getInt(_cursorIndexOfLearned);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _result = new Word(_tmpWord,_tmpMeaning,_tmpFamiliar,_tmpLearned,_tmpType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.id = _tmpId;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released after its single run, in the finally block, so it is released
          // even when reading throws.
          _statement.release();
        }
      }
    }, continuation);
  }
}
