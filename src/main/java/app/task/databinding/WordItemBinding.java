/*
 * Binds a Word and a title string to the word card. setTitle sets bit 0x1, setWord sets bit 0x2
 * and invalidateAll sets 0x4, and executeBindings picks which views to update from those bits. The
 * title drives the image, and the word drives the card placeholder and the two texts. The
 * constructor maps eight slots and also keeps the wordUnknown button as btnFourth.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.R;

import androidx.databinding.DataBindingComponent;
import com.eldavo.task.util.BindingAdapters;

public class WordItemBinding extends app.task.databinding.WordCardBinding {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Ids map to slots 4 to 7, after the four views that take slots 0 to 3.
        sViewsWithIds.put(R.id.guide_line, 4);
        sViewsWithIds.put(R.id.wordKnown, 5);
        sViewsWithIds.put(R.id.spellView, 6);
        sViewsWithIds.put(R.id.wordUnknown, 7);
    }

    public WordItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 3 hold the views the bindings write to, and 4 to 7 come from the id
        // map.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private WordItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6 (spellView) becomes firstButton and slot 5 (wordKnown) becomes secondButton,
        // while slot 3 is wordView and slot 2 detailView.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (android.widget.Button) bindings[5]
            , (com.google.android.material.card.MaterialCardView) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        this.imageView.setTag(null);
        this.card.setTag(null);
        this.wordView.setTag(null);
        this.detailView.setTag(null);
        // The wordUnknown button from slot 7 is only looked up here; executeBindings never writes
        // to it.
        this.btnFourth = (android.widget.Button) bindings[7];
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-rebind bit, above the title bit 0x1 and the word bit 0x2. It
                // also replaces the all-bits starting value during construction.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 1 is the id setTitle announces and 11 the one setWord announces; other ids return false.
        if (1 == variableId) {
            setTitle((java.lang.String) variable);
        } else if (11 == variableId) {
            setWord((com.eldavo.task.data.Word) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound.
        return false;
    }

    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // Listeners on property 1 are told first, then requestRebind schedules executeBindings.
        super.requestRebind();
    }
    @Override
    public void setWord(@Nullable com.eldavo.task.data.Word Word) {
        this.mWord = Word;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reading and zeroing under one lock means a setter that runs during the pass sets its
            // bit again rather than being lost.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        java.lang.String wordWordMeaning = null;
        boolean wordWordEqualsNullWord = false;
        java.lang.String wordWordWord = null;
        com.eldavo.task.data.Word word = mWord;

        // 0x6 joins the word bit 0x2 and the rebind bit 0x4. A null word leaves both strings null
        // and makes the placeholder flag true.
        if ((dirtyFlags & 0x6L) != 0) {
                if (word != null) {
                    // read word.meaning
                    wordWordMeaning = word.meaning;
                    // read word.word
                    wordWordWord = word.word;
                }
            if((dirtyFlags & 0x6L) != 0) {
                wordWordEqualsNullWord = (word) == (null);
            }
        }
        // 0x5 joins the title bit 0x1 and the rebind bit 0x4. After setTitle alone the flags are
        // 0x1, so only the image reloads; after setWord alone they are 0x2, so only the
        // placeholder and the texts update.
        if ((dirtyFlags & 0x5L) != 0) {
            BindingAdapters.loadImage(this.imageView, title, false, 24);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            BindingAdapters.setPlaceholder(this.card, wordWordEqualsNullWord);
            // The word itself goes to wordView and its meaning to detailView.
            BindingAdapters.setText(this.wordView, wordWordWord);
            BindingAdapters.setText(this.detailView, wordWordMeaning);
        }
    }

    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
