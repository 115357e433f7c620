/*
 * Presents a form for a new task with title, link, date and priority chips, and saves it through
 * the TaskListViewModel shared with the activity. On submit it requires a title or a link. With a
 * title it builds a Task directly and, for non-low priority on MIUI, also opens a calendar insert
 * link. With only a link it hands the text to addTaskFromText. Either path then shows a toast and
 * navigates up. The view binding exists only between onCreateView and onDestroyView.
 */
package com.eldavo.task.ui

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.eldavo.task.R
import com.eldavo.task.data.Task
import com.eldavo.task.data.User
import app.task.databinding.AddTaskBinding
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.viewmodel.work.TaskListViewModel
import com.eldavo.task.util.cleanUrl
import com.eldavo.task.util.findUrl
import com.eldavo.task.util.imageFor
import com.eldavo.task.util.successMessage as formatSuccess
import com.eldavo.task.util.isMiui as isMiuiRom
import com.eldavo.task.util.isPackageInstalled
import com.eldavo.task.util.nowMillis
import com.eldavo.task.util.openUrl
import com.eldavo.task.util.toast as showToast
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.android.ext.android.inject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
The add data fragment.
 */
class AddTaskFragment : BaseFragment() {

    // Shared with the activity: the link-only task is fetched and saved after this screen closes.
    private val taskListViewModel by sharedViewModel<TaskListViewModel>()
    /**
     * Only the token is read, and whether it is empty becomes the sync flag of the new task.
     */
    private val user by inject<User>()

    private var _binding: AddTaskBinding? = null
    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        _binding = AddTaskBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {

            // Captured by both listeners. The default 3 matches chipImportant, and any other
            // checkedId, such as a cleared selection, keeps the last value.
            var priority = 3
            // 定义 单选组 监听器
            chipGroup.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.chipAlert -> priority = 5
                    R.id.chipImportant -> priority = 3
                    R.id.chipUnimportant -> priority = 1
                }
            }
            // 定义按钮监听器
            addTask.setOnClickListener {

                val calendar = Calendar.getInstance()
                // This copy of the selected date is used only for the calendar link's start and
                // end millis.
                calendar.time = binding.dateSelector.date
                val title = binding.etTodoTitle.text.toString()
                val url = binding.etTodoUrl.text.toString()
                // Example: title blank and link field "hello" has no URL, so the toast shows and
                // nothing is saved.
                if (title.isBlank() && url.findUrl() == null) {
                    requireContext().showToast("请输入标题或链接")
                    return@setOnClickListener
                }
                // The formatted date is stored on the Task as text, not as a timestamp.
                val sdf = SimpleDateFormat("MMMdd日 a hh:mm", Locale.CHINA)
                val tokenAbsent = user.token.isEmpty()
                if (title.isNotBlank()) {

                    // The image is derived from the cleaned link, while the raw field text is also
                    // kept on the task.
                    taskListViewModel.addTask(Task(title, cleanUrl(url).imageFor(), cleanUrl(url), sdf.format(binding.dateSelector.date),
                            priority, nowMillis(), url, sync = tokenAbsent))
                    // 非低优先级事项在 MIUI 上同时添加到日历
                    if (priority != 1 && requireContext().isMiuiRom()) {
                        // Title and url are encoded as query values, so '&', '#' or spaces in them
                        // stay inside their own parameter.
                        var powerUrl = "http://calendar.miui.com/event/insert?title=${Uri.encode(title)}&startTimeMillis=" +
                                "${calendar.timeInMillis}&endTimeMillis=${calendar.timeInMillis}"
                        // The url parameter is added only when the field holds a link; the raw
                        // text is encoded as given.
                        if (url.findUrl() != null) {
                            powerUrl += "&url=${Uri.encode(url)}&urlText=${Uri.encode(title)}"
                        }
                        // 已安装 Chrome 时指定用 Chrome 打开链接
                        if (requireContext().isPackageInstalled("com.android.chrome")) {
                            // Appended after the link parameters, so the calendar entry's link
                            // opens in Chrome when it is installed.
                            powerUrl += "&packageName=com.android.chrome"
                        }
                        requireContext().openUrl(powerUrl)
                    }

                } else {
                    // Title is blank here, so the check above ensures the text contains a link.
                    taskListViewModel.addTaskFromText(url, priority, tokenAbsent)
                }

                // Runs for both branches, after the save has been handed to the ViewModel.
                requireContext().showToast(formatSuccess("添加"))
                NavHostFragment.findNavController(this@AddTaskFragment).navigateUp()
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Releasing the binding lets the view be collected; reading binding after this throws.
        _binding = null
    }
}
