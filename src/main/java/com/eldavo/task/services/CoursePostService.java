/*
 * An IntentService that, for each intent, reads the current week, day and hour from WeekCalendar
 * and picks between a single-course and a day-list notification. onHandleIntent first stores the
 * preferences, the task DAO and the calendar in fields that both send methods read. Both send
 * methods save what they last posted in the "UESTC" preferences to skip repeats, and the tomorrow
 * list also inserts one ScoreRecord per course. Nothing is posted when the week is above 18.
 */
package com.eldavo.task.services;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.eldavo.task.R;
import com.eldavo.task.log.Logger;
import com.eldavo.task.data.AppDatabase;
import com.eldavo.task.data.Course;
import com.eldavo.task.data.CourseDao;
import com.eldavo.task.data.ScoreDao;
import com.eldavo.task.data.ScoreRecord;
import com.eldavo.task.time.WeekCalendar;

import java.util.List;

/**
 * Posts notifications about the current course or the courses of today or tomorrow.
 */
public final class CoursePostService extends IntentService {
    private SharedPreferences preferences;
    private ScoreDao taskDao;
    private WeekCalendar timeHelper;
    /**
     * Days added to today when listing courses: 1 (tomorrow) unless the hour is below 10, when
     * onHandleIntent sets it to 0 (today). Nothing sets it back to 1, so within one service
     * instance it stays 0 after that.
     */
    private int dayOffset = 1;


    public CoursePostService() {
        super("course");
    }

    /** Start time of the class period that begins at the given hour. */
    private String formatPeriodTime(int hours) {
        String time = "";
        // Only hours 8, 10, 14, 16, 19 and 21 have a start time; any other hour, e.g. 12, yields
        // an empty string, leaving the text as the place followed by a space.
        switch (hours) {
            case 8:
                time = "8:30";
                break;
            case 10:
                time = "10:20";
                break;
            case 14:
                time = "14:30";
                break;
            case 16:
                time = "16:30";
                break;
            case 19:
                time = "19:30";
                break;
            case 21:
                time = "21:10";
                break;
            default:
                break;
        }
        return time;
    }

    private void sendCourseNotification(Course course) {
        if (course == null) {
            Logger.INSTANCE.log(this, "NO Course");
            return;
        }
        Logger.INSTANCE.log(this, "a noti " + course);
        String courseName = course.getName();
        // Returns when the name equals the one stored under "course", so repeated calls for the
        // same course post once until a different course is seen; the default "1" only covers the
        // case where nothing is stored yet.
        if (TextUtils.equals(courseName, preferences.getString("course", "1"))) {
            return;
        }
        preferences.edit().putString("course", course.getName()).apply();
        NotificationManagerCompat notificationManager = NotificationManagerCompat
                .from(getApplicationContext());
        androidx.core.app.h.c builder = new androidx.core.app.h.c(
                getApplicationContext(), "course_notification_channel").a(R.mipmap.rocket).a(BitmapFactory.decodeResource(
                        getApplicationContext().getResources(), R.mipmap.uestc_logo))
                .a(course.getName()).b(
                        course.getPlace() + " " + formatPeriodTime(course.getHour()));
        // Fixed id 300, so each new course notification replaces the previous single-course one.
        notificationManager.notify(300, builder.b());
        Logger.INSTANCE.log(
                this, "course send a notification");
    }

    private void sendCourseListNotification(List<Course> courses) {
        if (courses == null || courses.isEmpty()) {
            Logger.INSTANCE.log(this, "NO Courses");
            return;
        }
        // Only the tomorrow list is de-duplicated: the current day is stored under "time" and a
        // second call on the same day returns early. The today list is never suppressed.
        if (dayOffset == 1) {
            int day = preferences.getInt("time", 0);
            if (day == timeHelper.getDay()) {
                return;
            }
            preferences.edit().putInt("time", timeHelper.getDay()).apply();
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat
                .from(getApplicationContext());
        // Example: offset 0 with three courses gives "今天有3门课"; offset 1 gives "明天有3门课".
        String title = (dayOffset == 0 ? "今天有" : "明天有") + courses.size() + "门课";
        androidx.core.app.h.d inboxStyle = new androidx.core.app.h.d().a(title);
        // Counts down per course: the first ScoreRecord gets 5 as its last argument, the second 4,
        // the sixth 0, and any later ones negative values.
        int i = 5;
        for (Course item : courses) {
            inboxStyle.b(item.getName());
            if (dayOffset == 1) {
                ScoreRecord tempTask = new ScoreRecord(item.getName(),
                        Logger.INSTANCE.getTag(),
                        "", "", item.getPlace() + " " + formatPeriodTime(item.getHour()), 0, i--
                );
                // Inserted only for tomorrow's list; the fifth argument is the same place-and-time
                // text used by single-course notifications.
                taskDao.insert(tempTask);
            }
        }

        androidx.core.app.h.c builder = new androidx.core.app.h.c(
                getApplicationContext(), "course_notification_channel").a(inboxStyle)
                .a("好好学习,不要翘课哦").b(title).a(
                        BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.uestc_logo)
                ).a(R.mipmap.rocket).b(1).d(
                        1);
        // Fixed id 6666, distinct from 300, so a list and a single-course notification can show
        // together and each replaces only its own kind.
        notificationManager.notify(6666, builder.b());
        Logger.INSTANCE.log(
                this, "course send notifications");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From Android O, startForeground uses an empty notification on
        // "service_notification_channel" with id 1, distinct from both ids above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification noti = new android.app.Notification.Builder(getApplicationContext(), "service_notification_channel").build();
            startForeground(1, noti);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Reloaded on every intent; the send methods read these fields, so they must run only
        // after this block.
        preferences = getApplicationContext().getSharedPreferences(
                "UESTC", Context.MODE_PRIVATE);
        CourseDao courseDao = AppDatabase.Companion
                .getDatabase(getApplicationContext()).courseDao();
        taskDao = AppDatabase.Companion
                .getDatabase(getApplicationContext()).taskDao();
        timeHelper = new WeekCalendar();
        int week = timeHelper.getWeek();
        Logger.INSTANCE.log(this,
                "time:" + timeHelper.getHour() + " day:" + timeHelper.getDay() + '+' + dayOffset + " week:" + week
        );
        // Weeks above 18 produce no notification at all.
        if (week > 18) {
            return;
        }
        Course course;
        int day = timeHelper.getDay();
        int hour = timeHelper.getHour();
        if (hour < 10) {
            dayOffset = 0;
        }
        // Even weeks use the even-week queries, odd weeks the odd ones. Hour 7 and the late hours
        // send a day list; 8 to 21 look up the course at this exact hour. Example: hour 7 has
        // already set dayOffset to 0, so today's list is sent; week 4, day 3, hour 22 with offset
        // 1 lists even courses for day 4.
        if (week % 2 == 0) {
            if (hour == 7 || 22 <= hour && hour <= 23) {
                List<Course> courses = courseDao.getEvenCourses(week, day + dayOffset);
                sendCourseListNotification(courses);
            } else if (8 <= hour && hour <= 21) {
                // Single-course lookups use today's day, never dayOffset.
                course = courseDao.getEvenCourse(week, day, hour);
                sendCourseNotification(course);
            }
        } else if (hour == 7 || 22 <= hour && hour <= 24) {
            // The odd branch's late range runs to 24, one hour wider than the even branch's 23.
            List<Course> courses = courseDao.getOddCourses(week, day + dayOffset);
            sendCourseListNotification(courses);
        } else if (8 <= hour && hour <= 21) {
            course = courseDao.getOddCourse(week, day, hour);
            sendCourseNotification(course);
        }
    }
}
