package androidx.databinding;

/**
 * The app's binding component, which the data-binding build normally generates into the app. The
 * app's binding adapters (com.eldavo.task.util.BindingAdapters) are all static, so it asks for no
 * adapter instances.
 */
public interface DataBindingComponent {
}
