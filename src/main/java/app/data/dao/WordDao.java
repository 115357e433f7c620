package app.data.dao;

import android.database.Cursor;

import com.eldavo.task.data.Word;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import uf8a.u138.u2a6_2;
import uf8a.u138.uf8a_2;
import uf8a.u4db.uf8a.u99f;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordDao implements WordDao2 {
  public final uf8a_2 __db;
  
  public final uf8a.u138.u564<Word> __insertionAdapterOfWord;
  
  public final uf8a.u138.uaac<Word> __updateAdapterOfWord;
  
  
  public WordDao(uf8a_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfWord = new uf8a.u138.u564<Word>(__db) {
      @Override
      public String ӛ() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh rowid; OR IGNORE
        // silently skips rows that hit a constraint instead of failing the batch.
        return "INSERT OR IGNORE INTO `words` (`id`,`word`,`meaning`,`familiar`,`learned`,`type`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
      
      @Override
      public void ຍ(uf8a.uca2.ue8d.ub25.ub25 stmt,
          Word value) {
        // Binding positions must match the column order in the SQL above: id, word, meaning,
        // familiar, learned, type.
        stmt.ଥ.bindLong(1, value.id);
        if (value.word == null) {
          stmt.ଥ.bindNull(2);
        } else {
          stmt.ଥ.bindString(2, value.word);
        }
        if (value.meaning == null) {
          stmt.ଥ.bindNull(3);
        } else {
          stmt.ଥ.bindString(3, value.meaning);
        }
        stmt.ଥ.bindLong(4, value.familiar);
        stmt.ଥ.bindLong(5, value.learned);
        stmt.ଥ.bindLong(6, value.type);
      }
    };
    this.__updateAdapterOfWord = new uf8a.u138.uaac<Word>(__db) {
      @Override
      public String ӛ() {
        // OR ABORT makes a constraint clash fail this statement rather than skip it.
        return "UPDATE OR ABORT `words` SET `id` = ?,`word` = ?,`meaning` = ?,`familiar` = ?,`learned` = ?,`type` = ? WHERE `id` = ?";
      }
      
      @Override
      public void ຍ(uf8a.uca2.ue8d.ub25.ub25 stmt,
          Word value) {
        stmt.ଥ.bindLong(1, value.id);
        if (value.word == null) {
          stmt.ଥ.bindNull(2);
        } else {
          stmt.ଥ.bindString(2, value.word);
        }
        if (value.meaning == null) {
          stmt.ଥ.bindNull(3);
        } else {
          stmt.ଥ.bindString(3, value.meaning);
        }
        stmt.ଥ.bindLong(4, value.familiar);
        stmt.ଥ.bindLong(5, value.learned);
        stmt.ଥ.bindLong(6, value.type);
        // Parameter 7 is the WHERE key, so the row is matched by its current id; a Word whose id
        // has no row updates nothing.
        stmt.ଥ.bindLong(7, value.id);
      }
    };
  }
  
  @Override
  public void insertWords(final List<Word> wordList) {
    __db.ӛ();
    __db.ੴ();
    try {
      __insertionAdapterOfWord.ຍ(wordList);
      __db.ɞ();
    } finally {
      __db.դ();
    }
  }
  
  @Override
  public void insertWord(final Word word) {
    __db.ӛ();
    __db.ੴ();
    try {
      // Despite the method name this runs the update adapter, so a Word with no existing row is
      // not inserted.
      __updateAdapterOfWord.ຍ(word);
      __db.ɞ();
    } finally {
      __db.դ();
    }
  }
  
  @Override
  public List<Word> getWords() {
    // learned > -1 leaves out rows whose learned value is -1, which loadWords draws from instead.
    final String _sql = "SELECT * FROM words WHERE learned > -1";
    final u2a6_2 _statement = u2a6_2.ຍ(_sql, 0);
    __db.ӛ();
    final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
      final int _cursorIndexOfWord = u99f.ຍ(_cursor, "word");
      final int _cursorIndexOfMeaning = u99f.ຍ(_cursor, "meaning");
      final int _cursorIndexOfFamiliar = u99f.ຍ(_cursor, "familiar");
      final int _cursorIndexOfLearned = u99f.ຍ(_cursor, "learned");
      final int _cursorIndexOfType = u99f.ຍ(_cursor, "type");
      // getCount sizes the list up front; an empty result returns an empty list, never null.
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
      return _result;
    } finally {
      _cursor.close();
      _statement.դ();
    }
  }
  
  @Override
  public List<Word> getAllWords() {
    // Only words with familiar below 4 whose learned value is exactly one of 1, 2, 4, 7, 15, 30 or
    // 50 are returned, least familiar first; any other learned value, such as 3, is excluded.
    final String _sql = "SELECT * FROM words WHERE familiar < 4 AND (learned = 1 OR learned = 2 OR learned = 4 OR learned = 7 OR learned = 15 OR learned = 30 OR learned = 50) ORDER BY familiar";
    final u2a6_2 _statement = u2a6_2.ຍ(_sql, 0);
    __db.ӛ();
    final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
      final int _cursorIndexOfWord = u99f.ຍ(_cursor, "word");
      final int _cursorIndexOfMeaning = u99f.ຍ(_cursor, "meaning");
      final int _cursorIndexOfFamiliar = u99f.ຍ(_cursor, "familiar");
      final int _cursorIndexOfLearned = u99f.ຍ(_cursor, "learned");
      final int _cursorIndexOfType = u99f.ຍ(_cursor, "type");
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
      return _result;
    } finally {
      _cursor.close();
      _statement.դ();
    }
  }
  
  @Override
  public Object loadWords(final ue08.ue08.uaac<? super Word> continuation) {
    // Picks one random word with learned = -1; runs off the calling thread through the
    // continuation.
    final String _sql = "SELECT * FROM words WHERE learned = -1 ORDER BY RANDOM() LIMIT 1";
    final u2a6_2 _statement = u2a6_2.ຍ(_sql, 0);
    return uf8a.u138.u4db.ຍ(__db, false, new Callable<Word>() {
      @Override
      public Word call() throws Exception {
        final Cursor _cursor = uf8a.u138.u99f.u4db.ຍ(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = u99f.ຍ(_cursor, "id");
          final int _cursorIndexOfWord = u99f.ຍ(_cursor, "word");
          final int _cursorIndexOfMeaning = u99f.ຍ(_cursor, "meaning");
          final int _cursorIndexOfFamiliar = u99f.ຍ(_cursor, "familiar");
          final int _cursorIndexOfLearned = u99f.ຍ(_cursor, "learned");
          final int _cursorIndexOfType = u99f.ຍ(_cursor, "type");
          final Word _result;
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
            // With no matching row the continuation receives null, so callers must handle an
            // absent word.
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
