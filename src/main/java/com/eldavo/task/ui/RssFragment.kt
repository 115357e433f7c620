/*
 * Shows the saved RSS feeds in a list and lets the user add, edit and swipe-delete them through a
 * view model. onViewCreated sets up the list, the scroll-driven add button and swipe handling,
 * then asks the view model to query feeds and observes its list for the view's lifetime. The add
 * and edit dialogs share one layout and both end in saveRss, which checks the URL before writing.
 * updateRssStatus re-fetches each feed's channel and writes back only the copies whose fields
 * changed.
 */
package com.eldavo.task.ui

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.eldavo.task.R
import com.eldavo.task.data.Rss
import com.eldavo.task.data.User
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.customview.getCustomView
import com.prof.rssparser.Parser
import app.catalog.adapter.RssAdapter
import app.task.databinding.ListBinding
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.ui.flow.RssListObserver
import com.eldavo.task.util.doOnApplyWindowInsets
import com.eldavo.task.util.emptyMessage as emptyTip
import com.eldavo.task.util.log
import com.eldavo.task.util.toast
import app.task.viewmodel.work.RssListViewModel
import kotlinx.coroutines.yield
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RssFragment : BaseFragment(), RssAdapter.RssItemListener {

    private var _binding: ListBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so every use must sit inside the
     * view's lifetime.
     */
    private val binding get() = _binding!!

    val user: User by inject()
    lateinit var rssAdapter: RssAdapter
    private val viewModel: RssListViewModel by viewModel()

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = ListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the fragment holds no reference to the destroyed views, and any later read of
        // binding throws.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rssAdapter = RssAdapter(this)
        binding.rvRssList.run {
            // Adds the bottom system inset to the padding value passed in, e.g. 8 + 48 = 56 px, so
            // the last row can scroll clear of the navigation bar.
            doOnApplyWindowInsets { v: View, insets: WindowInsetsCompat, padding ->
                v.updatePaddingRelative(bottom = padding.bottom + insets.systemWindowInsetBottom)
            }
            adapter = rssAdapter
            (itemAnimator as DefaultItemAnimator).run {
                // With change animations off, an updated row is rebound in place rather than
                // cross-faded.
                supportsChangeAnimations = false
                addDuration = 160
                moveDuration = 160
                changeDuration = 160
                removeDuration = 120
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // If scrolled down and FAB currently visible -> hide the FAB
                    if (dy > 0 && binding.addRss.visibility == View.VISIBLE) {
                        binding.addRss.hide()
                        // If scrolled up and FAB currently not visible -> show the FAB
                    } else if (dy < 0 && binding.addRss.visibility != View.VISIBLE) {
                        binding.addRss.show()
                    }
                }
            })
        }

        // The first argument of 0 turns off dragging, and only a left swipe counts as a swipe.
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // Relies on every bound holder carrying a non-null rss.
                val rss = (viewHolder as RssAdapter.RssViewHolder).binding.rss!!
                viewModel.deleteRss(rss)
                // Rebinds all rows, so the swiped row is drawn again at once rather than waiting
                // for the observed list to change.
                rssAdapter.notifyDataSetChanged()
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // Always returning false means rows are never reordered.
                return false
            }
        }).attachToRecyclerView(binding.rvRssList)

        viewModel.queryRss()

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and never touch a
        // null binding.
        viewModel.rssList.observe(viewLifecycleOwner, RssListObserver(this))

        binding.addRss.setOnClickListener {
            MaterialDialog(requireContext()).show {
                title(R.string.menu_add)
                customView(R.layout.dialog_rss_edit)
                cornerRadius(res = R.dimen.dialog_corner_radius)
                // the dialog stays open until saveRss accepts the input
                noAutoDismiss()
                positiveButton(R.string.add) { saveRss(it) }
                negativeButton(R.string.cancel) { this.dismiss() }
            }
        }
    }

    override fun onRssClick(rss: Rss) {
        MaterialDialog(requireContext()).show {
            title(R.string.tips_edit)
            customView(R.layout.dialog_rss_edit)
            // Fills the fields from the chosen feed so the user edits its current values.
            with(getCustomView()) {
                findViewById<EditText>(R.id.et_title).setText(rss.name)
                findViewById<EditText>(R.id.et_url).setText(rss.url)
            }
            // Passing the feed's id makes saveRss keep that id, so the edited feed keeps the id of
            // the one opened.
            positiveButton(R.string.save) { saveRss(it, rss.id) }
            negativeButton(R.string.cancel) { this.dismiss() }
            cornerRadius(res = R.dimen.dialog_corner_radius)
            noAutoDismiss()
        }
    }

    // Checks every feed: marks it valid when a channel title can be fetched and fills in a missing name
    suspend fun updateRssStatus(list: List<Rss>) {
        list.forEach { rss1 ->
            val rss = rss1.run { copy(name, url, latest, valid, sync).also { it.id = id } }
            log("query rss: $rss")
            val parser = Parser()
            val title = try {
                parser.getChannel(rss.url)
            } catch (e: Exception) {
                log("rss url error: ${e.message}")
                null
            }
            // Any fetch error gives null, so the feed is valid only when a channel with a non-null
            // title came back.
            rss.valid = title?.title != null
            // The !! cannot fail here, because valid already implies a non-null title.
            if (rss.name.isBlank() && rss.valid) rss.run { name = title!!.title!! }
            // a cancelled check (the list changed meanwhile) stops here and writes nothing
            yield()
            // Writes only real changes. A stored feed with valid = false whose channel now loads
            // becomes valid = true, differs from the original and is saved.
            if (rss != rss1) viewModel.addRss(rss)
        }
    }

    /**
     * An id of -1 marks a new feed, and any other id marks an edit of that feed.
     */
    private fun saveRss(dialog: Dialog, id: Long = -1) {
        val urlEt = dialog.findViewById<EditText>(R.id.et_url)
        val url = urlEt.text.toString()
        val name = dialog.findViewById<EditText>(R.id.et_title).text.toString()
        // On a blank URL the toast shows and the dialog stays open.
        if (url.isBlank()) requireContext().toast(emptyTip("rss订阅链接"))
        else if (!URLUtil.isNetworkUrl(url)) {
            dialog.findViewById<TextView>(R.id.tv_error).visibility = View.VISIBLE
            urlEt.requestFocus()
        } else {
            // Every save starts as invalid until updateRssStatus checks it; sync is true only when
            // no user is logged in.
            val rss = Rss(url = url, name = name, valid = false, sync = user.token.isEmpty())
            if (id != -1L) rss.id = id
            viewModel.addRss(rss)
            // The dialog closes only on this path, after a valid URL has been saved.
            dialog.dismiss()
        }
    }

}
