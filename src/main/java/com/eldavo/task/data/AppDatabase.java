/*
 * Declares the three DAO accessors a concrete subclass must supply, plus a Companion holding one
 * shared, lazily created instance in a static volatile field for the whole process.
 */
package com.eldavo.task.data;

import android.content.Context;

public abstract class AppDatabase extends androidx.j.f {
    private static volatile AppDatabase instance;
    public static final Companion Companion = new Companion();

    public abstract ScoreDao taskDao();

    public abstract CourseDao courseDao();

    public abstract WordDao wordDao();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Synchronized on the Companion, so concurrent first calls create only one instance; later
         * calls return the cached instance and ignore their context argument.
         */
        public final synchronized AppDatabase getDatabase(Context context) {
            if (instance == null) {
                instance = (AppDatabase) androidx.j.e.a(
                        context.getApplicationContext(),
                        AppDatabase.class,
                        "task_database"
                ).b().c();
            }
            return instance;
        }
    }
}
