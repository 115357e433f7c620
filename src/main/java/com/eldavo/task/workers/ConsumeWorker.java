/*
 * Runs as a background job that reads saved credentials from the "UESTC" preferences, logs in
 * through UestcClient with a shared-preferences cookie persistor, and fetches a key-to-text map
 * with getConsumeRecords. For each key not yet flagged in those same preferences, it stores a
 * ScoreRecord and posts a low-priority grouped notification. The preferences act as a seen-set
 * across runs, so a key is posted at most once. doWork must set prefs and database before
 * sendNotifications reads them.
 */
package com.eldavo.task.workers;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.eldavo.task.R;
import com.eldavo.task.util.Logger;
import com.eldavo.task.data.AppDatabase;
import com.eldavo.task.data.ScoreDao;
import com.eldavo.task.data.ScoreRecord;
import com.eldavo.task.network.UestcClient;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.Map;

public final class ConsumeWorker extends Worker {
    /**
     * Assigned in doWork; holds the credentials and one boolean flag per record key already
     * posted.
     */
    private SharedPreferences prefs;
    /**
     * Assigned in doWork from the database singleton before sendNotifications inserts into it.
     */
    private ScoreDao database;
    public ConsumeWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    private void sendNotifications(Map<String, String> courses) {
        // An empty map only logs and posts nothing, but doWork still reports success.
        if (courses.isEmpty()) {
            Logger.INSTANCE.log(this, "NO infos");
        } else {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());

            // Notification ids count up from 200, so three new entries get 200, 201 and 202; a
            // later run starts again at 200 and replaces notices with the same id.
            int index = 200;

            for (Map.Entry<String, String> entry:
                    courses.entrySet()) {
                // The flag is written before the insert and notify, so an entry whose insert or
                // notify throws stays marked and is skipped on later runs.
                if (prefs.getBoolean(entry.getKey(), false)) continue;
                prefs.edit().putBoolean(entry.getKey(), true).apply();

                // The map key goes into the first field and the map value into the fifth, with the
                // current date from Logger; the rest are fixed values.
                ScoreRecord newScoreRecord = new ScoreRecord(
                        entry.getKey(),
                        Logger.INSTANCE.getDate(),
                        "",
                        "",
                        entry.getValue(),
                        0,
                        5
                );
                database.insert(newScoreRecord);
                // Uses the same channel and group key as ScoreWorker, so its notices are bundled
                // under that worker's summary.
                Notification currentNotification = new NotificationCompat.Builder(getApplicationContext(), "course_notification_channel")
                        .setGroup("course_notification_group")
                        .setSmallIcon(R.mipmap.rocket)
                        .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.uestc_logo))
                        .setContentTitle(entry.getKey())
                        .setContentText(entry.getValue())
                        .setAutoCancel(false)
                        .setPriority(NotificationCompat.PRIORITY_MIN)
                        .build();
                notificationManagerCompat.notify(index++, currentNotification);
            }
            Logger.INSTANCE.log(this, "scores send notifications");
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        this.prefs = getApplicationContext().getSharedPreferences("UESTC", Context.MODE_PRIVATE);
        Logger.INSTANCE.log(this, "card start work");
        this.database = AppDatabase.Companion.getInstance(getApplicationContext()).scoreDao();
        // Missing keys fall back to a single space, so the default value here is never null.
        final String username = this.prefs.getString("username", " ");
        assert username != null;
        final String password = this.prefs.getString("password", " ");
        assert password != null;
        // The persistor lets session cookies saved by one run be reused by the client on the next.
        SharedPrefsCookiePersistor cookieJar = new SharedPrefsCookiePersistor(getApplicationContext());
        UestcClient uestcClient = new UestcClient(username, password, cookieJar);
        if (uestcClient.login()) {
            Logger.INSTANCE.log(this, "login");
            Map<String, String> data = uestcClient.getConsumeRecords();
            // A null map counts as a failed fetch and posts nothing, while an empty map still
            // succeeds.
            if (data != null) {
                this.sendNotifications(data);
                Result currentResult = Result.success();
                assert currentResult != null;
                return currentResult;
            } else {
                Result currentResult = Result.failure();
                assert currentResult != null;
                return currentResult;
            }
        } else {
            Result currentResult = Result.failure();
            assert currentResult != null;
            return currentResult;
        }
    }
}
