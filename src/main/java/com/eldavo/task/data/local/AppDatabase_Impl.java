/*
 * Room's implementation of AppDatabase. It creates and checks the schema of four tables through a
 * RoomOpenHelper delegate at version 1. It also builds the SQLite open helper from the
 * configuration, tracks changes to those tables and clears them in one transaction. On open, each
 * table's real columns are compared with the expected set, and the first mismatch comes back as an
 * invalid result naming the table and its entity class. The DAO getters create one implementation
 * per DAO type on first use, using double-checked locking on volatile fields.
 */
package com.eldavo.task.data.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.ArchiveTaskDaoImpl;
import app.data.dao.ArchiveTaskDao;
import app.data.dao.RssDao;
import app.data.dao.RssDaoImpl;
import app.data.dao.TaskDao;
import app.data.dao.TaskDaoImpl;
import app.data.dao.WordDaoImpl;
import app.data.dao.WordDao;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room finds by name (AppDatabase + "_Impl"): the schema of the four tables the DAO
 * implementations in app.data.dao read and write, and those DAOs.
 */
@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each field stays null until its getter first runs. volatile lets the unlocked fast path in
     * the getter see a fully built DAO.
     */
    private volatile RssDao _rssDao;

    private volatile ArchiveTaskDao _archiveTaskDao;

    private volatile WordDao _wordDao;

    private volatile TaskDao _taskDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 is the schema version. The same hash string is passed below as both the identity
        // hash and the legacy hash that Room compares with the row stored in room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL, and id is an AUTOINCREMENT primary key.
                // onValidateSchema below expects exactly these columns, so a column changed here
                // has to change there too.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `url` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `priority` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `body` TEXT NOT NULL, `sync` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Rss` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `url` TEXT NOT NULL, `latest` TEXT NOT NULL, `valid` INTEGER NOT NULL, `sync` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `archive` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `url` TEXT NOT NULL, `subtitle` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `sync` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `meaning` TEXT NOT NULL, `familiar` INTEGER NOT NULL, `learned` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                // room_master_table keeps a single row, id 42, holding the identity hash. INSERT
                // OR REPLACE overwrites that row rather than adding another.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash must equal the first string passed to the RoomOpenHelper constructor
                // below, so the two change together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '339dc1577b6fa4e1b09ab7bde02bdadc')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The same four tables as createAllTables are dropped. The registered callbacks
                // are told about the destructive migration only after all drops have run.
                _db.execSQL("DROP TABLE IF EXISTS `tasks`");
                _db.execSQL("DROP TABLE IF EXISTS `Rss`");
                _db.execSQL("DROP TABLE IF EXISTS `archive`");
                _db.execSQL("DROP TABLE IF EXISTS `words`");
                // mCallbacks is null when no callback was registered, so each loop is guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the invalidation tracker is initialised, and before user
                // callbacks run, so both see an open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The capacity 9 matches the number of columns. Each Column takes the name, the
                // type, notNull and the primary-key position, which is 1 for id and 0 for the
                // rest.
                final HashMap<String, TableInfo.Column> _columnsTask = new HashMap<String, TableInfo.Column>(9);
                _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsTask.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsTask.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
                _columnsTask.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsTask.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0));
                _columnsTask.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0));
                _columnsTask.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsTask.put("body", new TableInfo.Column("body", "TEXT", true, 0));
                _columnsTask.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0));
                // The entity class name only goes into the failure message.
                final RoomOpenHelper.ValidationResult _taskResult = validate(_db, "tasks", _columnsTask, "com.eldavo.task.data.Task");
                // Checking stops at the first table that differs, in the order tasks, Rss,
                // archive, words.
                if (!_taskResult.isValid) {
                    return _taskResult;
                }
                final HashMap<String, TableInfo.Column> _columnsRss = new HashMap<String, TableInfo.Column>(6);
                _columnsRss.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsRss.put("name", new TableInfo.Column("name", "TEXT", true, 0));
                _columnsRss.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsRss.put("latest", new TableInfo.Column("latest", "TEXT", true, 0));
                _columnsRss.put("valid", new TableInfo.Column("valid", "INTEGER", true, 0));
                _columnsRss.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0));
                final RoomOpenHelper.ValidationResult _rssResult = validate(_db, "Rss", _columnsRss, "com.eldavo.task.data.Rss");
                if (!_rssResult.isValid) {
                    return _rssResult;
                }
                final HashMap<String, TableInfo.Column> _columnsArchive = new HashMap<String, TableInfo.Column>(7);
                _columnsArchive.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsArchive.put("title", new TableInfo.Column("title", "TEXT", true, 0));
                _columnsArchive.put("imgUrl", new TableInfo.Column("imgUrl", "TEXT", true, 0));
                _columnsArchive.put("url", new TableInfo.Column("url", "TEXT", true, 0));
                _columnsArchive.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0));
                _columnsArchive.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
                _columnsArchive.put("sync", new TableInfo.Column("sync", "INTEGER", true, 0));
                final RoomOpenHelper.ValidationResult _archiveResult = validate(_db, "archive", _columnsArchive, "com.eldavo.task.data.ArchiveTask");
                if (!_archiveResult.isValid) {
                    return _archiveResult;
                }
                final HashMap<String, TableInfo.Column> _columnsWord = new HashMap<String, TableInfo.Column>(6);
                _columnsWord.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsWord.put("word", new TableInfo.Column("word", "TEXT", true, 0));
                _columnsWord.put("meaning", new TableInfo.Column("meaning", "TEXT", true, 0));
                _columnsWord.put("familiar", new TableInfo.Column("familiar", "INTEGER", true, 0));
                _columnsWord.put("learned", new TableInfo.Column("learned", "INTEGER", true, 0));
                _columnsWord.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
                // Being last, the words result is returned as it is, whether valid or not.
                return validate(_db, "words", _columnsWord, "com.eldavo.task.data.Word");
            }

            private RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table,
                    HashMap<String, TableInfo.Column> columns, String entity) {
                // The expected table has no foreign keys and no indices.
                final TableInfo _info = new TableInfo(table, columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                // TableInfo.read describes the table as it really exists in the opened file, to
                // compare with the expected one.
                final TableInfo _existing = TableInfo.read(_db, table);
                if (!_info.equals(_existing)) {
                    // For a mismatched words table, the message starts with
                    // "words(com.eldavo.task.data.Word)." and then gives the expected and found
                    // descriptions on separate lines.
                    return new RoomOpenHelper.ValidationResult(false, table + "(" + entity + ").\n"
                            + " Expected:\n" + _info + "\n"
                            + " Found:\n" + _existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "339dc1577b6fa4e1b09ab7bde02bdadc", "339dc1577b6fa4e1b09ab7bde02bdadc");
        // The file name and context come from the configuration. The callback is the
        // RoomOpenHelper, so creation, migration and validation happen when the helper first opens
        // the database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Which SQLite helper is built depends on the factory in the configuration.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the same four tables the schema creates. A new table has to be added here too.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "tasks", "Rss", "archive", "words");
    }

    @Override
    public void clearAllTables() {
        // Room fails here when called on the main thread, unless the configuration allows
        // main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes run in one transaction, so either every table is emptied or, on a
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `tasks`");
            _db.execSQL("DELETE FROM `Rss`");
            _db.execSQL("DELETE FROM `archive`");
            _db.execSQL("DELETE FROM `words`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally, so a failed delete rolls back instead of leaving the
            // transaction open.
            super.endTransaction();
            // The checkpoint moves logged changes into the main file first. SQLite refuses VACUUM
            // inside a transaction, so it is skipped while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // No DAO needs a type converter.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Each of the four DAO types maps to an empty list.
        _typeConvertersMap.put(TaskDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(RssDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(ArchiveTaskDao.class, Collections.<Class<?>>emptyList());
        _typeConvertersMap.put(WordDao.class, Collections.<Class<?>>emptyList());
        return _typeConvertersMap;
    }

    @Override
    public RssDao getRssDao() {
        // Once the DAO exists it is returned without taking the lock.
        if (_rssDao != null) {
            return _rssDao;
        } else {
            synchronized(this) {
                // The check is repeated under the lock because another thread may have created the
                // DAO between the first check and acquiring the lock.
                if(_rssDao == null) {
                    _rssDao = new RssDaoImpl(this);
                }
                return _rssDao;
            }
        }
    }

    @Override
    public ArchiveTaskDao getArchiveTaskDao() {
        if (_archiveTaskDao != null) {
            return _archiveTaskDao;
        } else {
            synchronized(this) {
                if(_archiveTaskDao == null) {
                    _archiveTaskDao = new ArchiveTaskDaoImpl(this);
                }
                return _archiveTaskDao;
            }
        }
    }

    @Override
    public WordDao getWordDao() {
        if (_wordDao != null) {
            return _wordDao;
        } else {
            synchronized(this) {
                if(_wordDao == null) {
                    _wordDao = new WordDaoImpl(this);
                }
                return _wordDao;
            }
        }
    }

    @Override
    public TaskDao getTaskDao() {
        if (_taskDao != null) {
            return _taskDao;
        } else {
            synchronized(this) {
                if(_taskDao == null) {
                    _taskDao = new TaskDaoImpl(this);
                }
                return _taskDao;
            }
        }
    }
}
