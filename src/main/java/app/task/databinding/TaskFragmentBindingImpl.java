/*
 * Drives the task screen: it binds a search query, a loading flag, a word and live info to the
 * list, an empty-state image and two included card bindings. Each setter stores its value, sets
 * its own dirty bit and requests a rebind; executeBindings takes the bits under the lock, works
 * out visibility, hands values on to the cards and then runs the cards' own passes in the same
 * call. invalidateAll, hasPendingBindings and setLifecycleOwner all reach the two cards as well.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.eldavo.task.data.Word;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.archive.data.LiveInfo;
import com.eldavo.task.util.BindingAdapters;

/**
 * Binds the task screen: the word card, the live card, the empty image and the list's loading
 * state.
 */
public class TaskFragmentBindingImpl extends TaskFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Eight binding slots; slot 1, the app bar, includes the word card at slot 4 and the live
        // card at slot 5, while the toolbar and fab are found by id at slots 6 and 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // the two cards are included layouts inside binding 1
        sIncludes.layouts[1] = new String[] {"word_card", "live_card"};
        sIncludes.indexes[1] = new int[] {4, 5};
        sIncludes.layoutIds[1] = new int[] {R.layout.word_card, R.layout.live_card};
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.fab, 7);
    }
    /**
     * Bits: 0x4 query, 0x8 loading, 0x10 word, 0x20 live card, 0x40 full invalidate; 0x80 and
     * 0x100 are set only inside executeBindings, to record which loading branch was taken.
     */
    public long mDirtyFlags = -1L;
    public final ImageView emptyImage;

    public TaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TaskFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (ExtendedFloatingActionButton) bindings[7]
            , (AppBarLayout) bindings[1]
            , (CoordinatorLayout) bindings[0]
            , (LiveCardBinding) bindings[5]
            , (RecyclerView) bindings[2]
            , (Toolbar) bindings[6]
            , (WordCardBinding) bindings[4]
            );
        this.appBar.setTag(null);
        this.root.setTag(null);
        this.emptyImage = (ImageView) bindings[3];
        this.emptyImage.setTag(null);
        this.recyclerView.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        // The included cards are invalidated too, so a full rebind of the screen also redraws both
        // cards.
        wordCard.invalidateAll();
        liveCard.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either card counts as pending for the screen.
        if (wordCard.hasPendingBindings()) {
            return true;
        }
        if (liveCard.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setQuery((java.lang.String) variable);
        } else if (6 == variableId) {
            setLoading((Boolean) variable);
        } else if (11 == variableId) {
            setWord((Word) variable);
        } else if (3 == variableId) {
            setLiveCard((LiveInfo) variable);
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
    public void setQuery(java.lang.String Query) {
        this.mQuery = Query;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setLoading(boolean Loading) {
        this.mLoading = Loading;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setWord(Word Word) {
        this.mWord = Word;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setLiveCard(LiveInfo LiveCard) {
        this.mLiveCard = LiveCard;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passed on to both cards so they use the same lifecycle owner as the screen.
        super.setLifecycleOwner(lifecycleOwner);
        this.wordCard.setLifecycleOwner(lifecycleOwner);
        this.liveCard.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String query = mQuery;
        boolean loading = mLoading;
        Word word = mWord;
        LiveInfo liveCard = mLiveCard;
        boolean defaultImage = false;
        boolean cardVisible = false;

        // Mask 0x58 covers loading, word or full invalidate, the inputs of the empty-image flag.
        if ((dirtyFlags & 0x58L) != 0) {

                // read !loading
                cardVisible = !loading;
            if((dirtyFlags & 0x58L) != 0) {
                if(cardVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
        }

        // Bit 0x80 is set only when cardVisible is false, that is while loading, so hasWord is
        // true only for loading with a non-null word; 0x80 is only ever set inside the 0x58 block.
        boolean hasWord = (dirtyFlags & 0x80L) != 0 && word != null;

        // For example loading true with a null word gives cardVisible false, hasWord false and
        // defaultImage false; loading true with a word gives true; loading false always gives
        // true.
        if ((dirtyFlags & 0x58L) != 0) {

                // read !loading || word != null
                defaultImage = cardVisible || hasWord;
        }

        if ((dirtyFlags & 0x60L) != 0) {
            this.liveCard.setItem(liveCard);
        }
        if ((dirtyFlags & 0x58L) != 0) {
            // The empty image's setGone flag is false only in the loading-and-no-word case above.
            BindingAdapters.setGone(this.emptyImage, defaultImage);
        }
        if ((dirtyFlags & 0x48L) != 0) {
            BindingAdapters.setGone(this.recyclerView, loading);
        }
        // The query goes to the word card's title and the word to the card's word, each only when
        // its own bit or the full-invalidate bit is set.
        if ((dirtyFlags & 0x44L) != 0) {
            this.wordCard.setTitle(query);
        }
        if ((dirtyFlags & 0x50L) != 0) {
            this.wordCard.setWord(word);
        }
        // The cards run their passes here, after their variables were set above, so their new
        // values appear in this same pass instead of waiting for the cards' own rebind.
        executeBindingsOn(wordCard);
        executeBindingsOn(this.liveCard);
    }

}
