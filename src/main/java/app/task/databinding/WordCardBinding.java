/*
 * Base for the word card binding: it holds the card, its image, two text views and buttons, plus
 * the Word and title set on it. A subclass supplies setWord and setTitle. The constructor records
 * the card's app bar scroll flags so that reset can put them back later.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.Word;
import com.google.android.material.appbar.AppBarLayout;

public abstract class WordCardBinding extends ViewDataBinding {

    public WordCardBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.Button firstButton
        , @NonNull android.widget.ImageView imageView
        , @NonNull androidx.constraintlayout.widget.Guideline guideLine
        , @NonNull android.widget.Button secondButton
        , @NonNull com.google.android.material.card.MaterialCardView card
        , @NonNull android.widget.TextView wordView
        , @NonNull android.widget.TextView detailView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.card = card;
        this.wordView = wordView;
        this.detailView = detailView;
        // The scroll flags the layout gives the card in the app bar, for reset().
        android.view.ViewGroup.LayoutParams params = card.getLayoutParams();
        // Holds whatever flags the card's AppBarLayout params carry when the binding is built; any
        // other kind of params, or none, gives 0.
        this.scrollFlags = params instanceof AppBarLayout.LayoutParams ? ((AppBarLayout.LayoutParams) params).getScrollFlags() : 0;
    }

    public Word mWord;
    public String mTitle;

    @NonNull
    public final android.widget.Button firstButton;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.TextView wordView;
    @NonNull
    public final android.widget.TextView detailView;

    /**
     * The third button, after firstButton and secondButton; the subclass finds it.
     */
    public android.widget.Button btnFourth;

    /**
     * Final and set once in the constructor, so reset always restores the flags seen at creation.
     */
    private final int scrollFlags;

    public abstract void setWord(@Nullable Word word);
    public abstract void setTitle(@Nullable String title);

    @NonNull
    public com.google.android.material.card.MaterialCardView getWordCard() {
        return card;
    }

    /**
     * Shows the word's meaning.
     */
    @NonNull
    public android.widget.TextView getWordMeaning() {
        return detailView;
    }

    @NonNull
    public android.widget.Button getBtnSecond() {
        return firstButton;
    }

    @NonNull
    public android.widget.Button getBtnThird() {
        return secondButton;
    }

    /**
     * Gives the card back the scroll flags of its layout (finishing a word clears them).
     */
    public void reset() {
        // Does nothing unless the card still has AppBarLayout params.
        android.view.ViewGroup.LayoutParams params = card.getLayoutParams();
        if (params instanceof AppBarLayout.LayoutParams) {
            ((AppBarLayout.LayoutParams) params).setScrollFlags(scrollFlags);
            // Setting the params again makes the view request a new layout, so the restored flags
            // take effect.
            card.setLayoutParams(params);
        }
    }

}
