/*
 * On click, builds the detail direction for the item's id and navigates with the NavController
 * found from the clicked view.
 */
package app.catalog.adapter

import android.view.View
import androidx.navigation.findNavController
import app.archive.data.MagCatalog
import app.task.ui.flow.DetailDirections

class MagDetailClickListener(val item: MagCatalog):View.OnClickListener{
    override fun onClick(p0: View) {
        DetailDirections.toDetail(item.id).apply {
            p0.findNavController().navigate(this)
        }
    }

}
