/*
 * Base for the live card binding: it holds the card's views and the LiveInfo item set on it. A
 * subclass supplies setItem, and LiveCardBindingImpl fills the image, the title text and the
 * card's placeholder state from that item.
 */
package app.task.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.archive.data.LiveInfo;

/**
 * Base for the live card layout, which holds two buttons, an image, a status text and a title.
 */
public abstract class LiveCardBinding extends ViewDataBinding {

    /**
     * guideLine and status are accepted as parameters, but only the two buttons, the image, the
     * card and the text view are stored.
     */
    public LiveCardBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount
        , @NonNull android.widget.Button primaryButton
        , @NonNull android.widget.ImageView imageView
        , @NonNull androidx.constraintlayout.widget.Guideline guideLine
        , @NonNull com.google.android.material.card.MaterialCardView card
        , @NonNull android.widget.TextView status
        , @NonNull android.widget.TextView textView
        , @NonNull android.widget.Button secondaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.imageView = imageView;
        this.card = card;
        this.textView = textView;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Null until setItem stores an item; the subclass reads it on each rebind.
     */
    public LiveInfo mItem;

    @NonNull
    public final android.widget.Button primaryButton;
    @NonNull
    public final android.widget.ImageView imageView;
    @NonNull
    public final com.google.android.material.card.MaterialCardView card;
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.Button secondaryButton;

    public abstract void setItem(@Nullable LiveInfo item);

}
