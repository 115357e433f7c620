/*
 * Robolectric tests for three word features: the import worker run by calling its doWork, the word
 * card of TaskFragment driven inside MainActivity, and the daily reset set off by an alarm
 * broadcast. Each test starts the app with Host.start() and reaches the Room database and WordDao
 * through Koin's get. Room work goes through io, which runs on Dispatchers.IO and blocks the test
 * until it ends. tearDown puts back the default time zone that clockAt replaces and stops Koin, so
 * no test inherits the last one's clock or Koin context.
 */
package com.eldavo.task

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.content.edit
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import androidx.work.Data
import androidx.work.ListenableWorker
import app.data.dao.WordDao
import com.eldavo.task.data.Word
import com.eldavo.task.data.local.AppDatabase
import com.eldavo.task.receivers.ResetAlarmReceiver
import com.eldavo.task.services.WordsResetService
import com.eldavo.task.ui.MainActivity
import com.eldavo.task.ui.TaskFragment
import com.eldavo.task.workers.WordsInsertWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Issue 10: the word import worker, the word card of the task screen, and the daily review reset. */
@RunWith(RobolectricTestRunner::class)
class WordsTest : KoinComponent {
    /**
     * JUnit makes a new instance for each test, so this holds the zone in force before that test
     * changed it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun tearDown() {
        // TimeZone.setDefault is process-wide; without this, a test's fake zone would leak into
        // every later test in the same JVM.
        TimeZone.setDefault(zone)
        stopKoin()
    }

    /**
     * The preferences file whose keys (has_en_word, has_jp_word, current_word, review_word,
     * current_pos) the assertions read.
     */
    private fun words(app: Context) = app.getSharedPreferences("Words", Context.MODE_PRIVATE)

    /** Room refuses the main thread. */
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    private fun query(sql: String) = io {
        // Reads the first column of the first row as text through the raw SQLite helper, so the
        // tests check what is stored, not what the DAO returns; count parses the COUNT(*) text
        // this gives.
        get<AppDatabase>().openHelper.readableDatabase.query(sql).use { it.moveToFirst(); it.getString(0) }
    }

    private fun count() = query("SELECT COUNT(*) FROM words").toInt()

    /** The import worker for [type] as WorkManager runs it (its doWork). */
    private fun insertWords(app: Context, type: Int): ListenableWorker.Result {
        // word_type picks the set: per the assertions below, type 0 sets has_en_word and loads 10
        // rows, type 1 sets has_jp_word and adds 8.
        val params = Host.workerParameters(app, Data.Builder().putInt("word_type", type).build())
        // doWork is called directly, with no WorkManager scheduling; it runs on IO because it
        // writes to Room.
        return io { WordsInsertWorker(app, params).doWork() }
    }

    @Test
    fun importWorkerLoadsTheAssetPairsOnceAndSetsItsFlag() {
        val app = Host.start()
        assertEquals(ListenableWorker.Result.success(), insertWords(app, 0))
        assertTrue(words(app).getBoolean("has_en_word", false))
        assertEquals(10, count())
        // Ordered by id, this is the first imported row, with word and meaning joined by one
        // space.
        assertEquals("abate v. 减轻，减少", query("SELECT word || ' ' || meaning FROM words WHERE type = 0 ORDER BY id LIMIT 1"))
        assertEquals(ListenableWorker.Result.success(), insertWords(app, 1))
        assertTrue(words(app).getBoolean("has_jp_word", false))
        assertEquals(10 + 8, count())
        // a later run (every start enqueues the imports again) adds nothing
        assertEquals(ListenableWorker.Result.success(), insertWords(app, 0))
        assertEquals(ListenableWorker.Result.success(), insertWords(app, 1))
        // 18 is still 10 + 8, so the second round of both imports inserted no duplicates.
        assertEquals(18, count())
    }

    @Test
    fun wordCardShowsImageThenWordTranslatesOnTapAndAButtonRaisesFamiliarity() {
        val app = Host.start()
        // Turns on the English dictionary and marks English words as imported, so the card shows
        // this one word without the worker running.
        PreferenceManager.getDefaultSharedPreferences(app).edit { putBoolean(app.getString(R.string.pref_dic_en), true) }
        words(app).edit { putBoolean("has_en_word", true) }
        io { get<WordDao>().insertWords(listOf(Word("abate", "v. 减轻，减少", type = 0))) }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The nav host's primary navigation fragment is the destination on screen, here
        // TaskFragment.
        val fragment = (activity.supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as TaskFragment
        val binding = fragment.binding
        Host.settle { binding.query != null }
        // the image found for the word first (the search's second image: learned 0 is offset 1), the word not yet
        assertTrue(binding.query, binding.query.startsWith("https://cn.bing.com/th?id=OIP.") && binding.query.endsWith(".1.jpg"))
        assertNull(binding.word)
        Host.settle { binding.wordCard.wordView.text.isNotEmpty() }
        assertEquals("abate", binding.wordCard.wordView.text.toString())
        assertEquals("v. 减轻，减少", binding.wordCard.detailView.text.toString())

        // a tap appends the translation, once
        binding.wordCard.card.performClick()
        Host.settle { binding.wordCard.detailView.text.toString() != "v. 减轻，减少" }
        // A second tap must not append again: the assertion below expects the translation only
        // once after the meaning.
        binding.wordCard.card.performClick()
        Host.settle(1)
        assertEquals("v. 减轻，减少 减轻", binding.wordCard.detailView.text.toString())

        // "known" raises the familiarity, saves the word and clears the card
        binding.wordCard.btnThird.performClick()
        // Waits until the button's save has reached the database, which happens off the main
        // thread.
        Host.settle { io { get<WordDao>().getWords() }.isNotEmpty() }
        val saved = io { get<WordDao>().getWords() }.single()
        // btnThird sets familiar to 3 but leaves learned at 0; learned changes only in the reset.
        assertEquals(3, saved.familiar)
        assertEquals(0, saved.learned)
        assertNull(binding.word)
        assertEquals(View.GONE, binding.wordCard.card.visibility)
        assertNull(words(app).getString("current_word", null))
    }

    /** The clock's hour is [hour] (half past) through the default time zone. */
    private fun clockAt(hour: Int) {
        val day = 24 * 3600_000L
        // The offset is the wanted local time of day (hour:30) minus the current UTC time of day.
        // For hour 23 at 10:00 UTC: 84,600,000 − 36,000,000 = 48,600,000 ms (13.5 h).
        var offset = ((hour * 2 + 1) * 1800_000L - System.currentTimeMillis() % day) % day
        // Folds the offset into [−12 h, 12 h): in the example 13.5 h becomes −10.5 h, and 10:00
        // UTC − 10:30 is 23:30 local. Half past keeps the clock away from an hour boundary while
        // the test runs.
        if (offset >= day / 2) offset -= day
        if (offset < -day / 2) offset += day
        // Every later Calendar or date call in the app's code now sees this hour; tearDown
        // restores the zone.
        TimeZone.setDefault(SimpleTimeZone(offset.toInt(), "test"))
    }

    /** The daily alarm's broadcast: the receiver starts the reset service, which handles it. */
    private fun alarm(app: Application) {
        app.sendBroadcast(Intent(app, ResetAlarmReceiver::class.java))
        Host.settle(1)
        // Robolectric only records services that are started, so the test checks the receiver
        // started the reset service and then runs that service itself.
        val started = shadowOf(app).nextStartedService
        assertEquals(WordsResetService::class.java.name, started.component!!.className)
        // Runs onCreate, then onStartCommand with the receiver's intent, flags 0 and start id 1.
        val service = Robolectric.buildService(WordsResetService::class.java, started).create().startCommand(0, 1).get()
        // The service stops itself when its work ends, so this waits for the reset to finish.
        Host.settle { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun resetAt23BuildsTheReviewListAndNotifiesAndOutsideThatHourDoesNothing() {
        val app = Host.start()
        val dao = get<WordDao>()
        // Three words with learned 0, 2 and the default, to see which ones the reset advances.
        io { dao.insertWords(listOf(Word("abate", "v. 减轻", learned = 0, type = 0), Word("aberrant", "adj. 异常的", learned = 2, type = 0),
            Word("abstruse", "adj. 深奥的", type = 0))) }
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))

        clockAt(12)
        alarm(app)
        // At 12:30 the reset does nothing: no notification 6600, no review list, learned values
        // unchanged.
        assertNull(notifications.getNotification(6600))
        assertNull(words(app).getString("review_word", null))
        assertEquals(listOf(0, 2), io { dao.getWords() }.map { it.learned })

        clockAt(23)
        alarm(app)
        val notification = notifications.getNotification(6600)
        assertNotNull(notification)
        assertEquals("明天要复习1个单词", notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        // At 23:30 each listed word's learned value rises by one (0 to 1, 2 to 3); the
        // notification counts one word, and the review list holds "abate", the word that had
        // learned 0.
        assertEquals(listOf(1, 3), io { dao.getWords() }.map { it.learned })
        assertTrue(words(app).getString("review_word", null)!!.contains("\"abate\""))
        // The review position starts again at 0 for the new list.
        assertEquals(0, words(app).getInt("current_pos", -1))
    }
}
