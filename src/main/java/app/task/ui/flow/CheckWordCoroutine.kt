/*
 * Shows the image for the fragment's current word, then the word itself two seconds later, and
 * resets the word card; it returns early if getWord gives null.
 */
package app.task.ui.flow

import com.eldavo.task.ui.TaskFragment
import kotlinx.coroutines.delay

suspend fun TaskFragment.checkWord(fragment: TaskFragment = this) {
    val word = fragment.getWord() ?: return
    TaskFragment.bindingOf(fragment).query = fragment.getWordImg(word)
    delay(2000)
    TaskFragment.bindingOf(fragment).word = word
    TaskFragment.bindingOf(fragment).wordCard.reset()
}
