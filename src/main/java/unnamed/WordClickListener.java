package unnamed;

import android.content.Context;
import android.view.View;

import com.eldavo.task.data.Word;
import com.eldavo.task.ui.TaskFragment;

import kotlin.jvm.internal.Intrinsics;

import com.eldavo.task.util.Utils;

/**
 * One listener class serves three buttons; switchId picks the action and fragment must be a
 * TaskFragment.
 */
public final class WordClickListener implements View.OnClickListener {

    // 0: image search for the word, 1: increase its familiarity, 2: decrease it
    public final int switchId;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        switch(switchId) {
            case 0:
                Context context = ((TaskFragment) this.fragment).requireContext();
                Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                // The word is encoded as a query value, so spaces or "&" in it stay in the query.
                StringBuilder format = new StringBuilder().append("https://www.google.com/search?tbm=isch&q=");
                Word searchWord = TaskFragment.bindingOf((TaskFragment) fragment).getWord();
                if (searchWord == null) {
                    // The search needs a bound word; with none, the click throws instead of
                    // opening a bare search.
                    Intrinsics.throwNpe();
                    throw null;
                }
                Utils.openUrl(context, format.append(android.net.Uri.encode(searchWord.word)).toString(), false);
                break;

            case 1:
                Word currentWord = TaskFragment.bindingOf((TaskFragment) fragment).getWord();
                if (currentWord != null) {
                    Intrinsics.checkExpressionValueIsNotNull(currentWord, "binding.word!!");
                    // familiar changes in place on the bound Word, then clearCurrentWord receives
                    // that same object, so it sees the new value. For example, 3 becomes 4.
                    currentWord.familiar += 1;
                    TaskFragment.clearCurrentWord((TaskFragment) fragment, currentWord);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
                break;

            case 2:
                Word currentWord2 = TaskFragment.bindingOf((TaskFragment) fragment).getWord();
                if (currentWord2 != null) {
                    Intrinsics.checkExpressionValueIsNotNull(currentWord2, "binding.word!!");
                    // No lower bound is applied here: a familiar of 0 becomes -1.
                    currentWord2.familiar += -1;
                    TaskFragment.clearCurrentWord((TaskFragment) fragment, currentWord2);
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
                break;

            default:
                throw null;
        }
    }

    public WordClickListener(int switchId, Object fragment) {
        this.switchId = switchId;
        this.fragment = fragment;
    }
}
