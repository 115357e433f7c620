/*
 * Binds each Rss item into a single row type and passes taps to the listener given at construction
 * through a new RssClickListener. There is only one view type, so onBindViewHolder can cast every
 * holder to RssViewHolder.
 */
package app.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.task.databinding.RssBinding as RssRecyclerItemBinding
import com.eldavo.task.data.Rss

class RssAdapter(val listener: RssItemListener) : ListAdapter<Rss, RecyclerView.ViewHolder>(RssDiffCallback())
{
	interface RssItemListener
	{
		fun onRssClick(rss: Rss)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
	{
		(holder as RssViewHolder).apply {
			val item = getItem(position)
			binding.apply {
				rss = item
				// Set again on each bind so a recycled row reports its current item.
				root.setOnClickListener(RssClickListener(item, listener))
				executePendingBindings()
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
	{
		return RssViewHolder(RssRecyclerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
	}

	class RssViewHolder(val binding: RssRecyclerItemBinding) : RecyclerView.ViewHolder(binding.root)

}
