package com.eldavo.task.util

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import coil.api.clear
import coil.api.load
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation

/**
 * The binding adapters the layouts' expressions call (app/task/databinding's bindings call them
 * directly, as the data-binding build would).
 */
object BindingAdapters {

    /** Loads [url] into [view], cropped to a circle when [circle], else with [radius] dp corners. */
    @JvmStatic
    @BindingAdapter("imageUrl", "circle", "cornerRadius")
    fun loadImage(view: ImageView, url: String?, circle: Boolean, radius: Int) {
        // A null or blank url cancels any pending load and drops the old image, so a reused view
        // shows nothing stale.
        if (url.isNullOrBlank()) {
            view.clear()
            view.setImageDrawable(null)
            return
        }
        // Radius is in dp: 8 dp at density 2.75 gives 22 px on each corner.
        val px = radius * view.resources.displayMetrics.density
        view.load(url) {
            crossfade(true)
            // circle wins over radius; a radius of 0 or less leaves the corners square.
            if (circle) transformations(CircleCropTransformation())
            else if (radius > 0) transformations(RoundedCornersTransformation(px, px, px, px))
        }
    }

    /** A card whose bound object is null is a placeholder: it stays hidden until there is one. */
    @JvmStatic
    @BindingAdapter("placeholder")
    fun setPlaceholder(view: View, placeholder: Boolean) {
        if (placeholder) {
            view.visibility = View.GONE
        } else if (view.visibility != View.VISIBLE) {
            // The fade-in runs only when the view was not visible yet, so rebinding a shown card
            // does not replay it.
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).start()
        }
    }

    /** Gone if true, visible otherwise. */
    @JvmStatic
    @BindingAdapter("goneIf")
    fun setGone(view: View, gone: Boolean) {
        view.visibility = if (gone) View.GONE else View.VISIBLE
    }

    @JvmStatic
    @BindingAdapter("android:text")
    fun setText(view: TextView, text: CharSequence?) {
        view.text = text
    }
}
