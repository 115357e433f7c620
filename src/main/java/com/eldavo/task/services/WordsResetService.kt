/*
 * Runs a nightly word review inside an IntentService. When an intent arrives during the 23:00 hour
 * on a day not yet handled, it raises every word's learned count, stores the review words as JSON
 * in the "Words" preferences with position 0, and posts a notification listing them. The keys
 * current_date, review_word and current_pos are the state it shares through those preferences.
 */
package com.eldavo.task.services

import android.app.IntentService
import android.app.Notification
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import com.eldavo.task.R
import com.eldavo.task.data.Word
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import app.data.dao.WordDao
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import java.util.Calendar

class WordsResetService : IntentService("reset") {

    // by inject()通过koin获取 dao
    private val wordDao by inject<WordDao>()
    private val prefs by inject<SharedPreferences>(named("Words"))
    /**
     * Moshi needs the parameterized List<Word> type, because List::class alone loses the element
     * type through erasure.
     */
    private val wordListAdapter: JsonAdapter<List<Word>> =
        get<Moshi>().adapter(Types.newParameterizedType(List::class.java, Word::class.java))

    override fun onCreate() {
        super.onCreate()
        // On API 26+ the service is made foreground with id 1, using the
        // "service_notification_channel" channel, before any intent is handled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notification = Notification.Builder(applicationContext, "service_notification_channel")
                    .build()
            // 将服务转为前台服务
            startForeground(1, notification)
        }
    }

    override fun onHandleIntent(intent: Intent?) {
        val calendar = Calendar.getInstance()
        val curDate = calendar[Calendar.DAY_OF_MONTH]
        // Only the day of the month is compared, and the default 0 never matches a real day.
        // Example: stored 5 and today is the 5th, so the run is skipped, even when that 5th is in
        // a later month with no runs between.
        val oldDate = prefs.getInt("current_date", 0)
        // 防止重复复习, 判断是否是 23点
        if (oldDate != curDate && calendar[Calendar.HOUR_OF_DAY] == 23) {
            // The date is saved before any word is touched, so a second intent in the same hour is
            // skipped even if the work below fails.
            prefs.edit {
                putInt("current_date", curDate)
            }
            val wordList = wordDao.getWords()
            for (word in wordList) {
                // Each word from getWords gets learned raised by one and is written back through
                // updateWord.
                word.learned++
                wordDao.updateWord(word)
            }
            // Queried after the increments, so the review set reflects the updated learned values.
            val reviewWords = wordDao.getReviewWords()
            prefs.edit {
                putString("review_word", wordListAdapter.toJson(reviewWords))
                // The read position is reset because it indexes into the list just replaced.
                putInt("current_pos", 0)
            }
            // 创建通知并显示
            val notificationManager = NotificationManagerCompat.from(applicationContext)
            val title = "明天要复习" + reviewWords.size + "个单词"
            val inboxStyle = NotificationCompat.InboxStyle()
            inboxStyle.setBigContentTitle(title)
            for (word in reviewWords) {
                val line = word.word + "  " + word.meaning
                inboxStyle.addLine(line)
            }
            val notification = NotificationCompat.Builder(applicationContext, "rss_notification_channel").apply {
                setSmallIcon(R.drawable.ic_not_icon)
                setContentTitle("不要忘了背单词哦")
                setContentText(title)
                setStyle(inboxStyle)
            }.build()
            // The fixed id 6600 makes each night's notification replace the previous one.
            notificationManager.notify(6600, notification)
        }
    }
}
