/*
 * Base for the feed row binding: it keeps the title, URL and icon views and the Rss being shown. A
 * subclass supplies setRss; in RssItemBinding that stores the feed and schedules a refresh of the
 * views.
 */
package app.task.databinding;

import com.eldavo.task.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.eldavo.task.data.Rss;

import androidx.databinding.DataBindingUtil;

public abstract class RssBinding extends ViewDataBinding {

  public static RssBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Inflates rss_recycler_item via the data binding library with its default component.
    return ViewDataBinding.inflateInternal(inflater, R.layout.rss_recycler_item, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public RssBinding(@Nullable Object component, @NonNull View root, int localFieldCount
    , @NonNull android.widget.TextView titleView
    , @NonNull android.widget.TextView urlView
    , @NonNull android.widget.ImageView iconView
  ) {
    super(component, root, localFieldCount);
    this.titleView = titleView;
    this.urlView = urlView;
    this.iconView = iconView;
  }
  /**
   * Read by the subclass during executeBindings; null until setRss stores a feed.
   */
  public Rss mRss;
  @NonNull
  public final android.widget.TextView titleView;
  @NonNull
  public final android.widget.TextView urlView;
  @NonNull
  public final android.widget.ImageView iconView;

  public abstract void setRss(@Nullable Rss rss);

  @Nullable
  public Rss getRss() {
    return mRss;
  }

}
