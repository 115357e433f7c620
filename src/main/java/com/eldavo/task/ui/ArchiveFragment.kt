/*
 * Shows archived tasks in a RecyclerView that keeps its content above the bottom system inset,
 * animates changes quickly and deletes a task when its row is swiped left. When the view is
 * created, it builds the adapter, attaches the swipe handler, asks the view model to query
 * archives, and then observes the archive list for as long as the view lives.
 */
package com.eldavo.task.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePaddingRelative
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.catalog.adapter.ArchiveAdapter
import app.task.databinding.MainScreenBinding
import app.task.ui.flow.ArchiveListObserver
import app.task.ui.flow.ToolbarFragment
import app.task.viewmodel.work.ArchiveListViewModel
import com.eldavo.task.util.doOnApplyWindowInsets as applyBottomInset
import org.koin.androidx.viewmodel.ext.android.viewModel

class ArchiveFragment : ToolbarFragment() {

  private val viewModel by viewModel<ArchiveListViewModel>()

  private var _binding: MainScreenBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it once _binding is cleared throws.
   */
  val binding get() = _binding!!

  lateinit var archiveAdapter: ArchiveAdapter

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    _binding = MainScreenBinding.inflate(inflater, container, false)

    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    archiveAdapter = ArchiveAdapter()

    // Bottom padding is the bottom system window inset plus the padding passed in, so a 48px inset
    // with 8px padding gives 56px.
    binding.rvTasksList.applyBottomInset { v, insets, padding ->
      v.updatePaddingRelative(
        bottom = insets.systemWindowInsetBottom + padding.bottom
      )
    }
    binding.rvTasksList.adapter = archiveAdapter

    // The cast requires the list's animator to be a DefaultItemAnimator.
    val animator = binding.rvTasksList.itemAnimator as DefaultItemAnimator
    // With change animations off, updated rows do not cross-fade.
    animator.supportsChangeAnimations = false
    animator.addDuration = 160L
    animator.removeDuration = 160L
    animator.moveDuration = 160L
    animator.changeDuration = 120L

    // Swiping an archived task to the left deletes it
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
      override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
      }

      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        viewHolder as ArchiveAdapter.ArchiveViewHolder
        // The holder's bound task must be non-null here or this throws.
        viewModel.deleteArchive(viewHolder.binding.task!!)
        // Rebinding every row also redraws the swiped row, which ItemTouchHelper otherwise leaves
        // slid out.
        archiveAdapter.notifyDataSetChanged()
      }
    })

    itemTouchHelper.attachToRecyclerView(binding.rvTasksList)

    viewModel.queryArchives()

    // Tied to the view lifecycle, so the observer is removed when the view is destroyed.
    viewModel.archiveTasks.observe(viewLifecycleOwner, ArchiveListObserver(this))
  }

  override fun onViewDestroyedHook() {
  }
}
