/*
 * Works like the category action, but for a detail id. toDetail hides the private data class and
 * returns NavDirections whose arguments hold the id under "detail_id".
 */
package app.task.ui.flow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.eldavo.task.R

class DetailDirections private constructor() {
  private data class ToDetail(
    val detailId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_detail

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("detail_id", this.detailId)
      return result
    }
  }
  companion object {
    fun toDetail(detailId: String): NavDirections = ToDetail(detailId)
  }
}
