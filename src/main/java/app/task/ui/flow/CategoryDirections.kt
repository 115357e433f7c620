/*
 * Builds a navigation action that carries one category id. Callers use toCategory, which returns a
 * NavDirections whose arguments hold the id as a string under "category_id".
 */
package app.task.ui.flow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.eldavo.task.R

class CategoryDirections private constructor() {
  private data class ToCategory(
    val categoryId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.to_category

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each call builds a fresh Bundle.
      result.putString("category_id", this.categoryId)
      return result
    }
  }
  companion object {
    fun toCategory(categoryId: String): NavDirections = ToCategory(categoryId)
  }
}
