package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.Word;

/**
 * Base for the word card layout, with two variables: a Word and a title string.
 */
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
        // The guide line is accepted but not kept as a field.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.imageView = imageView;
        this.secondButton = secondButton;
        this.card = card;
        this.wordView = wordView;
        this.detailView = detailView;
    }

    /**
     * Both fields are read during a rebind; set them through their setters so that the matching
     * dirty bit is raised.
     */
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

    public abstract void setWord(@Nullable Word word);
    public abstract void setTitle(@Nullable String title);

}
