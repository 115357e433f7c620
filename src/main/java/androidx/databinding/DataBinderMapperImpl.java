package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name, normally generated into the app: it joins the
 * app's own mapper (app.databinding.DataBinderMapperImpl), which brings in the library's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * Package-private, so the code that loads this mapper by name has to live in this package.
   */
  DataBinderMapperImpl() {
    // Adding the mapper in the constructor means the merged set is complete before any lookup.
    addMapper(new app.databinding.DataBinderMapperImpl());
  }
}
