/*
 * Hosts navigation in a root view that passes each window insets object to every direct child and
 * returns the insets unchanged.
 */
package com.eldavo.task.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.navigation.fragment.NavHostFragment

class DispatchInsetsNavHostFragment : NavHostFragment() {

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Hand the insets to every child view
    view.setOnApplyWindowInsetsListener { v, insets ->
      (v as? ViewGroup)?.forEach {
        it.dispatchApplyWindowInsets(insets)
      }
      // Returned unconsumed, so the insets still count as unhandled to the caller.
      insets
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
