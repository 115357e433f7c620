/*
 * Holds the category id passed to the magazine catalog screen and rebuilds it from a navigation
 * Bundle.
 */
package app.task.ui.flow

import android.os.Bundle
import androidx.navigation.NavArgs

data class MagCatalogFragmentArgs(
    val categoryId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagCatalogFragmentArgs {
            // The bundle's class loader is set before any value is read from it.
            bundle.classLoader = MagCatalogFragmentArgs::class.java.classLoader
            val categoryId: String
            // A missing "category_id" key and a null value under that key both throw
            // IllegalArgumentException, because there is no default.
            if (bundle.containsKey("category_id")) {
                categoryId = bundle.getString("category_id") ?: throw IllegalArgumentException("Argument \"category_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"category_id\" is missing and does not have an android:defaultValue")
            }
            return MagCatalogFragmentArgs(categoryId = categoryId)
        }
    }
}
