/*
 * Declares the task screen binding: final references to its views and to the word and live card
 * bindings, plus the four bound values, which subclasses set through the abstract setters. inflate
 * builds task_fragment through the library's default component. isEmpty and setEmpty read and
 * write the loading value under another name, and getCurrentWord returns the word value.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.eldavo.task.data.Word;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.archive.data.LiveInfo;

/**
 * Base for the task screen. It holds the view references, the two included card bindings and
 * the bound values.
 */
public abstract class TaskFragmentBinding extends ViewDataBinding {

    public final ExtendedFloatingActionButton fab;
    public final AppBarLayout appBar;
    public final CoordinatorLayout root;
    public final LiveCardBinding liveCard;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final WordCardBinding wordCard;
    /**
     * Written by the setters in TaskFragmentBindingImpl; the getters here only read them.
     */
    public String mQuery;
    public boolean mLoading;
    public Word mWord;
    public LiveInfo mLiveCard;
    public TaskFragmentBinding(Object bindingComponent, View rootView, int localFieldCount, ExtendedFloatingActionButton fab, AppBarLayout appBar, CoordinatorLayout root, LiveCardBinding liveCard, RecyclerView recyclerView, Toolbar toolbar, WordCardBinding wordCard) {
        super(bindingComponent, rootView, localFieldCount);
        this.fab = fab;
        this.appBar = appBar;
        this.root = root;
        this.liveCard = liveCard;
        // Each included card is registered as a contained binding only when present, so a null
        // card is stored without failing.
        if (liveCard != null) {
            setContainedBinding(liveCard);
        }
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.wordCard = wordCard;
        if (wordCard != null) {
            setContainedBinding(wordCard);
        }
    }
    public static TaskFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.task_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setQuery(java.lang.String Query);
    public abstract void setLoading(boolean Loading);
    public abstract void setWord(Word Word);
    public abstract void setLiveCard(LiveInfo LiveCard);

    public String getQuery() {
        return mQuery;
    }

    public Word getWord() {
        return mWord;
    }

    /**
     * The word the card shows now (the word variable).
     */
    public Word getCurrentWord() {
        // Returns the same field as getWord.
        return mWord;
    }

    /**
     * An empty list is what the loading variable stands for: the list is hidden and the empty
     * image shown unless a word is.
     */
    public boolean isEmpty() {
        return mLoading;
    }

    /**
     * Delegates to setLoading, so it sets the loading dirty bit and requests a rebind like any
     * other setter.
     */
    public void setEmpty(boolean empty) {
        setLoading(empty);
    }

    public CoordinatorLayout getCoordinatorLayout() {
        return root;
    }
}
