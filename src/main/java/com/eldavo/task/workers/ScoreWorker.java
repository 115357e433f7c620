/*
 * Follows the same flow as ConsumeWorker but fetches the map with getScores. Before the per-entry
 * notices, it posts one high-priority group summary under a fixed id. It shares the "UESTC"
 * preferences seen-flags, the channel and the group key with ConsumeWorker, so a key flagged by
 * either worker is skipped by both. doWork sets prefs and database before sendScoreNotifications
 * uses them, and returns failure if the login fails or the fetched map is null.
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

public final class ScoreWorker extends Worker {
    /**
     * Assigned in doWork; stores the credentials plus a boolean flag for each score key already
     * notified.
     */
    private SharedPreferences prefs;
    /**
     * Assigned in doWork before any insert happens.
     */
    private ScoreDao database;

    public ScoreWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * Unlike ConsumeWorker, the summary is posted even when the map is empty.
     */
    private void sendScoreNotifications(Map<String, String> scores) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(getApplicationContext());

        // The count is the size of the whole map, not only the new entries: with 5 scores of which
        // 2 are new, the title still carries 5.
        String summaryText = "你现在有" + scores.size() + "科成绩";

        // Shares the channel and group key with the per-entry notices so the system bundles them
        // beneath this summary.
        NotificationCompat.Builder summaryBuilder = new NotificationCompat.Builder(getApplicationContext(), "course_notification_channel")
                .setGroupSummary(true)
                .setContentTitle(summaryText)
                .setGroup("course_notification_group")
                .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.uestc_logo))
                .setSmallIcon(R.mipmap.rocket)
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        Notification summaryNotification = summaryBuilder.build();
        // The fixed id makes each run replace the previous summary instead of adding another.
        notificationManagerCompat.notify(6666, summaryNotification);

        // Per-entry ids count up from 100, so two new scores get 100 and 101, and the counter
        // restarts at 100 on every run.
        int index = 100;

        for (Map.Entry<String, String> entry:
                scores.entrySet()) {
            // The flag is set before the insert and notify, so a failure in either still leaves
            // the score marked as seen.
            if (prefs.getBoolean(entry.getKey(), false)) continue;
            prefs.edit().putBoolean(entry.getKey(), true).apply();

            // The subject key fills the first field and the score text the fifth, with today's
            // date from Logger and fixed values elsewhere.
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
            Notification currentNotification = new NotificationCompat.Builder(getApplicationContext(), "course_notification_channel")
                    .setGroup("course_notification_group")
                    .setSmallIcon(R.mipmap.rocket)
                    .setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.uestc_logo))
                    .setContentTitle(entry.getKey())
                    .setContentText(entry.getValue())
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .build();
            notificationManagerCompat.notify(index++, currentNotification);
        }
        Logger.INSTANCE.log(this, "scores send notifications");
    }

    @NonNull
    @Override
    public Result doWork() {
        this.prefs = getApplicationContext().getSharedPreferences("UESTC", Context.MODE_PRIVATE);
        Logger.INSTANCE.log(this, "score start work");
        this.database = AppDatabase.Companion.getInstance(getApplicationContext()).scoreDao();
        // Absent credentials default to a single space rather than null.
        final String username = this.prefs.getString("username", " ");
        assert username != null;
        final String password = this.prefs.getString("password", " ");
        assert password != null;
        final Context ctx = getApplicationContext();

        SharedPrefsCookiePersistor cookieJar = new SharedPrefsCookiePersistor(ctx);
        UestcClient uestcClient = new UestcClient(username, password, cookieJar);
        // Assigned in every branch and returned once at the end.
        Result currentResult;
        if (uestcClient.login()) {
            Map<String, String> data = uestcClient.getScores();
            // A null map means the fetch failed, so nothing is posted.
            if (data != null) {
                this.sendScoreNotifications(data);
                currentResult = Result.success();
                assert currentResult != null;
            } else {
                currentResult = Result.failure();
                assert currentResult != null;
            }
        } else {
            currentResult = Result.failure();
            assert currentResult != null;
        }

        return currentResult;
    }
}
