/*
 * Shows a mixed list in one RecyclerView, with a catalog row for each MagCatalog item and an image
 * row for any other item. getItemViewType maps MagCatalog to type 0 and anything else to type 1,
 * onCreateViewHolder inflates the matching binding, and onBindViewHolder casts both holder and
 * item by that same type.
 */
package app.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.archive.data.MagCatalog
import app.task.databinding.CatalogRecyclerItemBinding
import app.task.databinding.ImageRecyclerItemBinding

class CatalogAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(ObjectDiffCallback())
{

	// 0 = catalog entry, 1 = image
	override fun getItemViewType(position: Int): Int
	{
		val item = getItem(position)
		return if (item is MagCatalog) 0 else 1
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return if (viewType == 0)
			CatalogViewHolder(CatalogRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
		else
			ImageViewHolder(ImageRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		if (holder.itemViewType == 0)
		{
			val item = getItem(position) as MagCatalog
			(holder as CatalogViewHolder).binding.apply {
				root.setOnClickListener(MagDetailClickListener(item))
				text = item.title
				// Applies the new values now rather than on the next frame, so a recycled row
				// never briefly shows its previous item.
				executePendingBindings()
			}
		}
		else
		{
			// Every non-MagCatalog item must be a String, or this cast throws ClassCastException.
			val item = getItem(position) as String
			(holder as ImageViewHolder).binding.apply {
				title = item
				executePendingBindings()
			}
		}

	}

	class CatalogViewHolder(val binding: CatalogRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root)
	class ImageViewHolder(val binding: ImageRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root)

}
