/*
 * On click, builds the category direction for the mag's id and navigates with the NavController
 * found from the clicked view.
 */
package app.catalog.adapter

import android.view.View
import androidx.navigation.findNavController
import app.archive.data.Mag
import app.task.ui.flow.CategoryDirections

class MagCategoryClickListener(val mag: Mag):View.OnClickListener{
    override fun onClick(p0: View) {
        CategoryDirections.toCategory(mag.id).apply {
            p0.findNavController().navigate(this)
        }
    }

}
