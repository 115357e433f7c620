/*
 * Concrete AppDatabase that defines the SQL for three tables (courses, tasks, words), checks an
 * opened database against the column and index layout it expects, and hands out DAO objects.
 * b(configuration) wraps an anonymous callback and two hash strings in an androidx.j.h, feeds it
 * with values from the configuration to the configuration's factory, and returns what that yields.
 * c() names the same three tables. Each DAO getter creates its implementation at most once per
 * database object, using double-checked locking over a volatile field.
 */
package com.eldavo.task.data;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAOs, volatile so the unlocked first check in each getter sees a reference fully
     * written by another thread; this field is typed ScoreDao but is filled with a TaskDao_Impl.
     */
    private volatile ScoreDao _taskDao;

    private volatile CourseDao _courseDao;

    private volatile WordDao _wordDao;

    /**
     * Builds the anonymous callback first, because the helper configuration below needs it; the
     * callback carries all table SQL and the layout check.
     */
    @Override
    protected androidx.k.a.c b(androidx.j.a_2 configuration) {
        final androidx.j.h _openCallback = new androidx.j.h(configuration, new androidx.j.h.a_2(2) {
            @Override
            public void a(androidx.k.a.b_2 _db) {
                // IF EXISTS lets this succeed on a database missing any of the tables;
                // room_master_table is not dropped here.
                _db.c("DROP TABLE IF EXISTS `courses`");
                _db.c("DROP TABLE IF EXISTS `tasks`");
                _db.c("DROP TABLE IF EXISTS `words`");
            }

            @Override
            public void b(androidx.k.a.b_2 _db) {
                // Types and NOT NULL constraints here must stay in step with the expected column
                // maps in e(), or the check there throws IllegalStateException for a freshly
                // created database.
                _db.c("CREATE TABLE IF NOT EXISTS `courses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `place` TEXT, `day` INTEGER NOT NULL, `startday` INTEGER NOT NULL, `endday` INTEGER NOT NULL, `hour` INTEGER NOT NULL, `odd` INTEGER NOT NULL, `even` INTEGER NOT NULL)");
                _db.c("CREATE TABLE IF NOT EXISTS `tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `imgUrl` TEXT NOT NULL, `url` TEXT, `source` TEXT, `date` TEXT, `type` INTEGER NOT NULL, `priority` INTEGER NOT NULL)");
                // Allows at most one tasks row per (title, type) pair; e() expects an index with
                // exactly this name, unique flag and column order.
                _db.c("CREATE UNIQUE INDEX `index_tasks_title_type` ON `tasks` (`title`, `type`)");
                _db.c("CREATE TABLE IF NOT EXISTS `words` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `word` TEXT NOT NULL, `meaning` TEXT NOT NULL, `familiar` INTEGER NOT NULL, `learned` INTEGER NOT NULL, `type` INTEGER NOT NULL)");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the same hash string passed as the first string argument of the
                // androidx.j.h constructor below; INSERT OR REPLACE keeps a single row with id 42,
                // so changing one copy without the other makes them disagree.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"349634b23bd60a632e62c542d4bc874e\")");
            }

            @Override
            public void c(androidx.k.a.b_2 _db) {
                // Order: the inherited field a_5 is assigned first, then a(_db) runs, then b(_db)
                // on each entry of c_3 in list order; a null c_3 simply skips the loop.
                AppDatabase_Impl.this.a_5 = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.c_3.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void d(androidx.k.a.b_2 _db) {
                // Same null-tolerant loop over c_3 as above, but calls a(_db) on each entry and
                // does nothing else.
                if (AppDatabase_Impl.this.c_3 != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.c_3.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.c_3.get(_i).a(_db);
                    }
                }
            }

            @Override
            protected void e(androidx.k.a.b_2 _db) {
                // For each table, builds the expected layout and compares it with what b_2.a reads
                // from _db under that table name; the first mismatch throws IllegalStateException
                // quoting both layouts, so courses is checked before tasks and words. Map
                // capacities (9, 8, 6) equal the column counts.
                final HashMap<String, androidx.j.b.b_2.a_2> _columnsCourse = new HashMap<String, androidx.j.b.b_2.a_2>(9);
                // In each entry the boolean matches the column's NOT NULL in the CREATE statement
                // (here name and place are nullable) and the last argument is 1 only for id, the
                // primary key.
                _columnsCourse.put("id", new androidx.j.b.b_2.a_2("id", "INTEGER", true, 1));
                _columnsCourse.put("name", new androidx.j.b.b_2.a_2("name", "TEXT", false, 0));
                _columnsCourse.put("place", new androidx.j.b.b_2.a_2("place", "TEXT", false, 0));
                _columnsCourse.put("day", new androidx.j.b.b_2.a_2("day", "INTEGER", true, 0));
                _columnsCourse.put("startday", new androidx.j.b.b_2.a_2("startday", "INTEGER", true, 0));
                _columnsCourse.put("endday", new androidx.j.b.b_2.a_2("endday", "INTEGER", true, 0));
                _columnsCourse.put("hour", new androidx.j.b.b_2.a_2("hour", "INTEGER", true, 0));
                _columnsCourse.put("odd", new androidx.j.b.b_2.a_2("odd", "INTEGER", true, 0));
                _columnsCourse.put("even", new androidx.j.b.b_2.a_2("even", "INTEGER", true, 0));
                // courses has no foreign keys and no indices, so both expected sets are empty.
                final HashSet<androidx.j.b.b_2.b_3> _foreignKeysCourse = new HashSet<androidx.j.b.b_2.b_3>(0);
                final HashSet<androidx.j.b.b_2.d> _indicesCourse = new HashSet<androidx.j.b.b_2.d>(0);
                final androidx.j.b.b_2 _infoCourse = new androidx.j.b.b_2("courses", _columnsCourse, _foreignKeysCourse, _indicesCourse);
                final androidx.j.b.b_2 _existingCourse = androidx.j.b.b_2.a(_db, "courses");
                if (!_infoCourse.equals(_existingCourse)) {
                    throw new IllegalStateException("Migration didn't properly handle courses(com.eldavo.task.data.Course).\n"
                            + " Expected:\n" + _infoCourse + "\n"
                            + " Found:\n" + _existingCourse);
                }
                // title and imgUrl are NOT NULL while url, source and date may be null; unlike the
                // other tables, the expected index set is not empty.
                final HashMap<String, androidx.j.b.b_2.a_2> _columnsTask = new HashMap<String, androidx.j.b.b_2.a_2>(8);
                _columnsTask.put("id", new androidx.j.b.b_2.a_2("id", "INTEGER", true, 1));
                _columnsTask.put("title", new androidx.j.b.b_2.a_2("title", "TEXT", true, 0));
                _columnsTask.put("imgUrl", new androidx.j.b.b_2.a_2("imgUrl", "TEXT", true, 0));
                _columnsTask.put("url", new androidx.j.b.b_2.a_2("url", "TEXT", false, 0));
                _columnsTask.put("source", new androidx.j.b.b_2.a_2("source", "TEXT", false, 0));
                _columnsTask.put("date", new androidx.j.b.b_2.a_2("date", "TEXT", false, 0));
                _columnsTask.put("type", new androidx.j.b.b_2.a_2("type", "INTEGER", true, 0));
                _columnsTask.put("priority", new androidx.j.b.b_2.a_2("priority", "INTEGER", true, 0));
                final HashSet<androidx.j.b.b_2.b_3> _foreignKeysTask = new HashSet<androidx.j.b.b_2.b_3>(0);
                final HashSet<androidx.j.b.b_2.d> _indicesTask = new HashSet<androidx.j.b.b_2.d>(1);
                // Must match the CREATE UNIQUE INDEX statement in b(_db): same name, unique flag
                // and title-then-type column order.
                _indicesTask.add(new androidx.j.b.b_2.d("index_tasks_title_type", true, Arrays.asList("title", "type")));
                final androidx.j.b.b_2 _infoTask = new androidx.j.b.b_2("tasks", _columnsTask, _foreignKeysTask, _indicesTask);
                final androidx.j.b.b_2 _existingTask = androidx.j.b.b_2.a(_db, "tasks");
                if (!_infoTask.equals(_existingTask)) {
                    throw new IllegalStateException("Migration didn't properly handle tasks(com.eldavo.task.data.Task).\n"
                            + " Expected:\n" + _infoTask + "\n"
                            + " Found:\n" + _existingTask);
                }
                // Every words column is NOT NULL, matching its CREATE statement.
                final HashMap<String, androidx.j.b.b_2.a_2> _columnsWord = new HashMap<String, androidx.j.b.b_2.a_2>(6);
                _columnsWord.put("id", new androidx.j.b.b_2.a_2("id", "INTEGER", true, 1));
                _columnsWord.put("word", new androidx.j.b.b_2.a_2("word", "TEXT", true, 0));
                _columnsWord.put("meaning", new androidx.j.b.b_2.a_2("meaning", "TEXT", true, 0));
                _columnsWord.put("familiar", new androidx.j.b.b_2.a_2("familiar", "INTEGER", true, 0));
                _columnsWord.put("learned", new androidx.j.b.b_2.a_2("learned", "INTEGER", true, 0));
                _columnsWord.put("type", new androidx.j.b.b_2.a_2("type", "INTEGER", true, 0));
                final HashSet<androidx.j.b.b_2.b_3> _foreignKeysWord = new HashSet<androidx.j.b.b_2.b_3>(0);
                final HashSet<androidx.j.b.b_2.d> _indicesWord = new HashSet<androidx.j.b.b_2.d>(0);
                final androidx.j.b.b_2 _infoWord = new androidx.j.b.b_2("words", _columnsWord, _foreignKeysWord, _indicesWord);
                final androidx.j.b.b_2 _existingWord = androidx.j.b.b_2.a(_db, "words");
                if (!_infoWord.equals(_existingWord)) {
                    throw new IllegalStateException("Migration didn't properly handle words(com.eldavo.task.data.Word).\n"
                            + " Expected:\n" + _infoWord + "\n"
                            + " Found:\n" + _existingWord);
                }
            }
        }, "349634b23bd60a632e62c542d4bc874e", "afd60b86d3313a40678670243dac4ae7");
        // Chains configuration.b, configuration.c and the callback into a b_2 value, then passes
        // it to configuration.a's a method; the helper it returns is handed back unchanged.
        final androidx.k.a.c.b_2 _sqliteConfig = androidx.k.a.c.b_2.a(configuration.b)
                .a(configuration.c).a(_openCallback).a();
        final androidx.k.a.c _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected androidx.j.d c() {
        // Lists exactly the three table names from the CREATE block, together with this database.
        return new androidx.j.d(this, "courses", "tasks", "words");
    }

    /**
     * Double-checked locking: once the field is set the fast path returns without locking; inside
     * synchronized(this) the field is tested again, so two threads racing on the first call build
     * only one TaskDao_Impl.
     */
    @Override
    public ScoreDao taskDao() {
        if (_taskDao != null) {
            return _taskDao;
        } else {
            synchronized(this) {
                if(_taskDao == null) {
                    _taskDao = new TaskDao_Impl(this);
                }
                return _taskDao;
            }
        }
    }

    /**
     * Same pattern as taskDao, sharing the lock on this with the other two getters.
     */
    @Override
    public CourseDao courseDao() {
        if (_courseDao != null) {
            return _courseDao;
        } else {
            synchronized(this) {
                if(_courseDao == null) {
                    _courseDao = new CourseDao_Impl(this);
                }
                return _courseDao;
            }
        }
    }

    /**
     * Same pattern again; all three getters lock on this database object.
     */
    @Override
    public WordDao wordDao() {
        if (_wordDao != null) {
            return _wordDao;
        } else {
            synchronized(this) {
                if(_wordDao == null) {
                    _wordDao = new WordDao_Impl(this);
                }
                return _wordDao;
            }
        }
    }
}
