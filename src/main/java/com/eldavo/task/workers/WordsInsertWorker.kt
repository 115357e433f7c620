/*
 * Loads a bundled word list into the database once for each word type. The "word_type" input
 * selects gre.txt for 0 or jp1.txt for 1. A flag in the "Words" preferences makes repeat runs
 * return success early. The lines are read in pairs into Word objects and inserted with one
 * insertWords call. The flag is set only after that call, so a failed run leaves it unset.
 */
package com.eldavo.task.workers

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.data.dao.WordDao
import com.eldavo.task.data.Word
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.koin.core.qualifier.named

class WordsInsertWorker(context: Context, params: WorkerParameters) :
    Worker(context, params), KoinComponent {

    private val wordDao: WordDao by inject()
    private val prefs: SharedPreferences by inject(named("Words"))

    override fun doWork(): Result {
        // When the input is missing, the value is -1, which reaches the else branch and fails.
        val type = inputData.getInt("word_type", -1)
        return try {
            val reader = when (type) {
                0 -> {
                    if (prefs.getBoolean("has_en_word", false)) return Result.success()
                    applicationContext.assets.open("gre.txt").bufferedReader()
                }
                1 -> {
                    if (prefs.getBoolean("has_jp_word", false)) return Result.success()
                    applicationContext.assets.open("jp1.txt").bufferedReader()
                }
                else -> return Result.failure()
            }

            val words = ArrayList<Word>()
            var currentWord: String? = null
            // Lines are read in pairs. For example, "abate", "to lessen", "zeal", "fervor" give
            // two Words. A final unpaired line stays in currentWord and is never added.
            var isNextLine = false

            // Lines alternate: a word, then its definition
            reader.useLines { lines ->
                lines.forEach { line ->
                    if (!isNextLine) {
                        currentWord = line
                        isNextLine = true
                    } else {
                        words.add(Word(
                            word = currentWord!!,
                            meaning = line,
                            type = type
                        ))
                        isNextLine = false
                    }
                }
            }

            // This runs after the whole file is read, so a read error inserts nothing.
            wordDao.insertWords(words)
            if (type == 0) {
                prefs.edit { putBoolean("has_en_word", true) }
            } else if (type == 1) {
                prefs.edit { putBoolean("has_jp_word", true) }
            }

            Result.success()
        } catch (e: Exception) {
            // Any exception, including a missing asset, returns failure before the flag is
            // written.
            Result.failure()
        }
    }
}
