/*
 * Turns a layout resource id and its inflated root view into the matching generated binding for
 * eleven layouts. layoutIds first converts the resource id into a small local constant that
 * selects a switch case. That case then checks the root view's tag against a "layout/<name>_0"
 * string before constructing the binding. tagLayoutIds runs the other way, from that tag string
 * back to the resource id, for getLayoutId. The two tables and the switch must list the same
 * layouts for a lookup in either direction to succeed. Unknown ids or tags give null or 0 rather
 * than an error.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.task.databinding.ArchiveRecyclerItemBindingImpl;
import app.task.databinding.NavHeaderBindingImpl;
import app.task.databinding.RssItemBinding;
import app.task.databinding.MagRecyclerItemBindingImpl;
import app.task.databinding.ImageRecyclerItemBindingImpl;
import app.task.databinding.LiveCardBindingImpl;
import app.task.databinding.TaskRecyclerItemBindingImpl;
import app.task.databinding.CatalogRecyclerItemBindingImpl;
import app.task.databinding.WordItemBinding;
import app.task.databinding.TaskFragmentBindingImpl;
import app.task.databinding.EditItemBinding;

import androidx.databinding.DataBindingComponent;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
    
  /**
   * Local ids run from 1 to 11 and must stay nonzero, because SparseIntArray.get returns 0 for a
   * missing key and getDataBinder reads 0 as an unmapped layout.
   */
  private static final int LAYOUT_ARCHIVERECYCLERITEM = 1;

  private static final int LAYOUT_CATALOGRECYCLERITEM = 2;

  private static final int LAYOUT_IMAGERECYCLERITEM = 3;

  private static final int LAYOUT_LIVECARD = 4;

  private static final int LAYOUT_MAGRECYCLERITEM = 5;

  private static final int LAYOUT_NAVHEADER = 6;

  private static final int LAYOUT_RSSRECYCLERITEM = 7;

  private static final int LAYOUT_TASKFRAGMENT = 8;

  private static final int LAYOUT_TASKRECYCLERITEM = 9;

  private static final int LAYOUT_TEXTFRAGMENT = 10;

  private static final int LAYOUT_WORDCARD = 11;

  /**
   * Maps a resource id to a local id and is filled once in the static block below; the capacity of
   * 11 matches the entry count, and the array grows if more are added.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(11);

  static {
    // Each line pairs one layout resource with its local constant; a new layout needs a line here,
    // a case in the switch and a tag entry in tagLayoutIds.
    layoutIds.put(com.eldavo.task.R.layout.archive_recycler_item, LAYOUT_ARCHIVERECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.catalog_recycler_item, LAYOUT_CATALOGRECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.image_recycler_item, LAYOUT_IMAGERECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.live_card, LAYOUT_LIVECARD);
    layoutIds.put(com.eldavo.task.R.layout.mag_recycler_item, LAYOUT_MAGRECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.nav_header, LAYOUT_NAVHEADER);
    layoutIds.put(com.eldavo.task.R.layout.rss_recycler_item, LAYOUT_RSSRECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.task_fragment, LAYOUT_TASKFRAGMENT);
    layoutIds.put(com.eldavo.task.R.layout.task_recycler_item, LAYOUT_TASKRECYCLERITEM);
    layoutIds.put(com.eldavo.task.R.layout.text_fragment, LAYOUT_TEXTFRAGMENT);
    layoutIds.put(com.eldavo.task.R.layout.word_card, LAYOUT_WORDCARD);
  }

  /**
   * Builds the binding for a single root view, or returns null when resource id i is not one of
   * the eleven mapped layouts.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
    // For example, i equal to R.layout.live_card gives 4, which selects the LAYOUT_LIVECARD case;
    // any other resource id gives 0 and falls through to the null return.
    int localizedLayoutId = layoutIds.get(i);
    if(localizedLayoutId > 0) {
      // A mapped layout's root view must carry a tag, and a missing one fails before any case is
      // tried.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ARCHIVERECYCLERITEM:
          // The tag must match the layout name exactly, including the _0 suffix; a wrong tag on a
          // mapped layout throws instead of returning null.
          if("layout/archive_recycler_item_0".equals(tag)) {
            return new ArchiveRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for archive_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_CATALOGRECYCLERITEM:
          if("layout/catalog_recycler_item_0".equals(tag)) {
            return new CatalogRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for catalog_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_IMAGERECYCLERITEM:
          if("layout/image_recycler_item_0".equals(tag)) {
            return new ImageRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for image_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_LIVECARD:
          if("layout/live_card_0".equals(tag)) {
            return new LiveCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for live_card is invalid. Received: " + tag);
        case  LAYOUT_MAGRECYCLERITEM:
          if("layout/mag_recycler_item_0".equals(tag)) {
            return new MagRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for mag_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_NAVHEADER:
          if("layout/nav_header_0".equals(tag)) {
            return new NavHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nav_header is invalid. Received: " + tag);
        // In three cases the binding class name does not follow the layout name: rss_recycler_item
        // builds RssItemBinding, text_fragment builds EditItemBinding and word_card builds
        // WordItemBinding.
        case  LAYOUT_RSSRECYCLERITEM:
          if("layout/rss_recycler_item_0".equals(tag)) {
            return new RssItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rss_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_TASKFRAGMENT:
          if("layout/task_fragment_0".equals(tag)) {
            return new TaskFragmentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for task_fragment is invalid. Received: " + tag);
        case  LAYOUT_TASKRECYCLERITEM:
          if("layout/task_recycler_item_0".equals(tag)) {
            return new TaskRecyclerItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for task_recycler_item is invalid. Received: " + tag);
        case  LAYOUT_TEXTFRAGMENT:
          if("layout/text_fragment_0".equals(tag)) {
            return new EditItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for text_fragment is invalid. Received: " + tag);
        case  LAYOUT_WORDCARD:
          if("layout/word_card_0".equals(tag)) {
            return new WordItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for word_card is invalid. Received: " + tag);
      }
    }
    // Reached only when i is unmapped, since each mapped case either returns or throws.
    return null;
  }

  /**
   * A null or empty array gives null, and for a mapped layout only views[0] is checked for a tag;
   * every path ends in null or an exception.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(i);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * The tag "layout/<name>_0" of each mapped layout's root view, to its layout id.
   */
  private static final HashMap<String, Integer> tagLayoutIds = new HashMap<String, Integer>(11);

  static {
    tagLayoutIds.put("layout/archive_recycler_item_0", com.eldavo.task.R.layout.archive_recycler_item);
    tagLayoutIds.put("layout/catalog_recycler_item_0", com.eldavo.task.R.layout.catalog_recycler_item);
    tagLayoutIds.put("layout/image_recycler_item_0", com.eldavo.task.R.layout.image_recycler_item);
    tagLayoutIds.put("layout/live_card_0", com.eldavo.task.R.layout.live_card);
    tagLayoutIds.put("layout/mag_recycler_item_0", com.eldavo.task.R.layout.mag_recycler_item);
    tagLayoutIds.put("layout/nav_header_0", com.eldavo.task.R.layout.nav_header);
    tagLayoutIds.put("layout/rss_recycler_item_0", com.eldavo.task.R.layout.rss_recycler_item);
    tagLayoutIds.put("layout/task_fragment_0", com.eldavo.task.R.layout.task_fragment);
    tagLayoutIds.put("layout/task_recycler_item_0", com.eldavo.task.R.layout.task_recycler_item);
    tagLayoutIds.put("layout/text_fragment_0", com.eldavo.task.R.layout.text_fragment);
    tagLayoutIds.put("layout/word_card_0", com.eldavo.task.R.layout.word_card);
  }

  /**
   * Reverses the tag table, so "layout/live_card_0" gives R.layout.live_card, and a null tag is
   * caught before the map lookup and also yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // An unmapped tag gives 0, as an unmapped layout id does above.
    Integer id = tag == null ? null : tagLayoutIds.get(tag);
    // The null check comes before unboxing, so an absent key never unboxes a null Integer.
    return id == null ? 0 : id;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The bindings number their variables themselves; no names are kept for them.
    return null;
  }

  /**
   * Builds a fresh one-element list on each call, naming the data binding library's base adapters
   * mapper as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
