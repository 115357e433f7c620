/*
 * Carries the detail id for the magazine detail screen and reads it back from a navigation Bundle.
 */
package app.task.ui.flow

import android.os.Bundle
import androidx.navigation.NavArgs

data class MagDetailFragmentArgs(
    val detailId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MagDetailFragmentArgs {
            bundle.classLoader = MagDetailFragmentArgs::class.java.classLoader
            val detailId: String
            // fromBundle succeeds only when "detail_id" is present and holds a non-null string;
            // otherwise it throws IllegalArgumentException.
            if (bundle.containsKey("detail_id")) {
                detailId = bundle.getString("detail_id") ?: throw IllegalArgumentException("Argument \"detail_id\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"detail_id\" is missing and does not have an android:defaultValue")
            }
            return MagDetailFragmentArgs(detailId = detailId)
        }
    }
}
