/*
 * Click handler that appends a translation of the current word to the meaning text shown in the
 * word card.
 */
package app.task.ui.flow

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.eldavo.task.ui.TaskFragment
import kotlinx.coroutines.launch

class TranslateWordClickListener(private val fragment: TaskFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.lifecycleScope.launch {
            // 点击事件
            val meaning = fragment.binding.currentWord!!.meaning
            val textView = fragment.binding.wordCard.wordMeaning
            // Translates only while the card still shows the bare meaning, so repeated clicks
            // don't append a second translation.
            if(meaning!=textView.text){
                return@launch
            }
            val text = fragment.translateFromText(fragment.binding.currentWord!!.word)
            fragment.binding.wordCard.wordMeaning.append(" ${text}")
        }
    }
}
