/*
 * Shows a task list with swipe-to-delete and undo, archives tapped tasks, and can add a vocabulary
 * card and a live-room card above the list. onCreateView sets the binding that every later method
 * reads. onViewCreated wires the toolbar, list, swipe handler and button, starts the task query,
 * then reads the default preferences to decide whether to launch the word and live-card
 * coroutines. Word progress lives in the injected "Words" preferences: current_word holds the
 * active word as JSON, and review_word holds a JSON list walked by current_pos. The network
 * helpers run blocking calls on the IO dispatcher and fall back to an empty string, a default
 * image or null on any exception.
 */
package com.eldavo.task.ui

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.edit
import androidx.core.view.updatePaddingRelative
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.eldavo.task.R
import app.catalog.adapter.TaskAdapter
import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.data.Task
import com.eldavo.task.data.Word
import app.data.dao.WordDao
import app.task.databinding.TaskFragmentBinding
import com.eldavo.task.util.defaultImageUrl
import com.eldavo.task.util.doOnApplyWindowInsets
import com.eldavo.task.util.successMessage
import com.eldavo.task.util.toast
import app.task.ui.flow.TaskListObserver
import app.task.ui.flow.ToolbarFragment as BaseFragment
import app.task.ui.flow.UpdateWordStateCoroutine
import app.task.ui.flow.TranslateWordClickListener
import app.task.ui.flow.checkWord
import app.task.viewmodel.work.ArchiveListViewModel
import app.task.viewmodel.work.TaskListViewModel
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class TaskFragment : BaseFragment(), TaskAdapter.TaskClickListener {
    /**
     * Built with this fragment as its listener, so taps on a row reach onTaskClick.
     */
    lateinit var taskAdapter: TaskAdapter

    /**
     * Set in onViewCreated, so getWord throws UninitializedPropertyAccessException if it runs
     * before the view is created.
     */
    lateinit var wordListAdapter: JsonAdapter<List<Word>>

    lateinit var wordAdapter: JsonAdapter<Word>

    lateinit var binding: TaskFragmentBinding

    val wordRepository: WordDao by inject()

    /**
     * A preferences store separate from the default one; it holds the word flags, the cached word,
     * the review list and the stored image key.
     */
    private val preferences: SharedPreferences by inject(named("Words"))

    private val moshi: Moshi by inject()

    private val config: GlobalConfig by inject()

    /**
     * One client shared by the translation, image and live-room requests.
     */
    private val httpClient = OkHttpClient()

    private val viewModel: TaskListViewModel by viewModel()

    private val archiveViewModel: ArchiveListViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = TaskFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            toolbar.inflateMenu(R.menu.top_main_menu)
            // Returns true for every menu item, so any item counts as handled even when it is not
            // the delete item.
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.delete_all_tasks_item) {
                    MaterialDialog(requireContext()).show {
                        message(text = "是否清空所有任务")
                        cornerRadius(res = R.dimen.dialog_corner_radius)
                        positiveButton(text = "清空") {
                            // Runs only from the positive button; the negative button just
                            // dismisses the dialog.
                            viewModel.deleteAll()
                        }
                        negativeButton()
                    }
                }
                true
            }

            // Both adapters exist before the coroutines launched below can call getWord.
            wordAdapter = moshi.adapter(Word::class.java)
            wordListAdapter =
                moshi.adapter(Types.newParameterizedType(List::class.java, Word::class.java))
            taskAdapter = TaskAdapter(this@TaskFragment)

            recyclerView.apply {
                // Bottom padding becomes the helper's padding plus the system bottom inset, so the
                // last rows can scroll above the navigation bar.
                doOnApplyWindowInsets { v, insets, padding ->
                    v.updatePaddingRelative(
                        bottom = padding.bottom + insets.systemWindowInsetBottom
                    )
                }

                adapter = taskAdapter
                (itemAnimator as DefaultItemAnimator).apply {
                    supportsChangeAnimations = false
                    // 修改动画时间
                    addDuration = 160L
                    removeDuration = 160L
                    moveDuration = 160L
                    changeDuration = 120L
                }
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // A positive dy (scrolling down) shrinks the button; zero or upward
                        // scrolling extends it.
                        if (dy > 0) binding.fab.shrink() else binding.fab.extend()
                    }
                })
            }
            // Drag flags of 0 and an onMove that returns false allow no reordering, only swiping
            // left.
            val itemTouchHelper = ItemTouchHelper(object :
                ItemTouchHelper.SimpleCallback(
                    0,
                    ItemTouchHelper.LEFT
                ) {
                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return false
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    // The !! throws if a swiped holder has no task bound.
                    val task = (viewHolder as TaskAdapter.TaskViewHolder).binding.task!!
                    viewModel.deleteTask(task)
                    Snackbar.make(
                        binding.coordinatorLayout,
                        "已删除该任务",
                        Snackbar.LENGTH_SHORT
                    )
                        .setAction("撤销") {
                            // Undo hands the captured task back to the view model.
                            viewModel.restoreLastTask(task)
                        }.show()
                    // Rebinds every row so the swiped-away view is redrawn from the adapter's
                    // current data.
                    taskAdapter.notifyDataSetChanged()
                }

            })
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)

            fab.setOnClickListener {
                findNavController().navigate(
                    ActionOnlyNavDirections(R.id.action_fragment_task_to_add_task_dialog)
                )
            }
        }

        // The query starts first and the observer then receives its results through the view
        // lifecycle.
        viewModel.queryTasks()
        viewModel.tasks.observe(viewLifecycleOwner, TaskListObserver(this))

        val pref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
        // The card is wired only when a dictionary language is on and the word store has words for
        // that language. For example, with English on but has_en_word false and Japanese off, no
        // word check runs and the card buttons stay unwired.
        if ((pref.getBoolean(getString(R.string.pref_dic_en), false) && preferences.getBoolean(
                "has_en_word",
                false
            )) ||
            (pref.getBoolean(getString(R.string.pref_dic_jp), false) && preferences.getBoolean(
                "has_jp_word",
                false
            ))
        ) {
            lifecycleScope.launch {
                checkWord()
            }
            binding.wordCard.apply {
                wordCard.setOnClickListener(TranslateWordClickListener(this@TaskFragment))
                btnSecond.setOnClickListener { onWordButton(0) }
                btnThird.setOnClickListener { onWordButton(1) }
                btnFourth.setOnClickListener { onWordButton(2) }
            }
        }
        // A null stored URL skips the live card even when the switch is on.
        if (pref.getBoolean(getString(R.string.pref_switch_live), false)) {
            val url = pref.getString(getString(R.string.pref_live_url), null)
            if (url != null) {
                lifecycleScope.launch {
                    showLiveCard(url)
                }
            }
        }
    }

    override fun onTaskClick(task: Task) {
        // Copies five fields into a new archive entry; the task itself stays in the list.
        archiveViewModel.addArchive(
            task.run {
                ArchiveTask(
                    title = title,
                    subtitle = subtitle,
                    url = url,
                    imgUrl = imgUrl,
                    timestamp = timestamp
                )
            }
        )
        requireContext().toast(successMessage("保存"))
    }

    /**
     * Posts a one-element JSON array holding the text, asks for zh-Hans and returns the first
     * translation's text. Any failure, such as a missing body or unexpected JSON, returns an empty
     * string instead.
     */
    suspend fun translateFromText(originText: String): String {
        val url =
            HttpUrl.parse("https://api-apc.cognitive.microsofttranslator.com/translate?api-version=3.0")!!
                .newBuilder()
                .addQueryParameter("to", "zh-Hans")
                .addQueryParameter("offset", "0")
                .build()
        val postContent =
            JSONArray().put(JSONObject().put("Text", originText)).toString()
        val request = Request.Builder()
            .url(url)
            .post(
                RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    postContent
                )
            )
            .addHeader("Ocp-Apim-Subscription-Key", config.translateKey)
            .addHeader("Content-Type", "application/json")
            .addHeader("Content-Length", postContent.length.toString())
            .build()
        val translateStr = withContext(Dispatchers.IO) {
            try {
                val res = httpClient.newCall(request).execute().body()!!.string()
                JSONArray(res).getJSONObject(0).getJSONArray("translations")
                    .getJSONObject(0).getString("text")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return translateStr ?: ""
    }

    /**
     * Chooses a word in order: the cached current_word, then the review list at current_pos, then
     * a new word from the repository. With a three-word review list and current_pos 1, it returns
     * index 1, stores pos 2 and caches that word. Once pos reaches the list size, it falls through
     * to a new word and leaves current_pos as it is.
     */
    suspend fun getWord(): Word? {
        val currentWord = preferences.getString("current_word", null)
        if (currentWord != null) return withContext(
            Dispatchers.IO
        ) {
            // Returns whatever the adapter parses, with no fallback if that is null.
            wordAdapter.fromJson(currentWord)
        }
        else {
            val reviewWord = preferences.getString("review_word", null)
            if (reviewWord != null) {
                val pos = preferences.getInt("current_pos", 0)
                val wordsList = withContext(Dispatchers.IO) {
                    wordListAdapter.fromJson(reviewWord)
                }
                if (wordsList != null && wordsList.size > pos) {
                    preferences.edit {
                        putInt("current_pos", pos + 1)
                        putString("current_word", wordAdapter.toJson(wordsList[pos]))
                    }
                    return wordsList[pos]
                }
            }
        }
        // With no new word, nothing is cached and null is returned.
        val newWord = wordRepository.loadNewWord() ?: return null
        newWord.apply {
            // learned starts at 0, which feeds getWordImg's count and offset.
            learned = 0
        }
        preferences.edit { putString("current_word", wordAdapter.toJson(newWord)) }
        return newWord
    }

    suspend fun getWordImg(word: Word): String {
        // Type 0 selects the en-us market; every other type selects ja-JP.
        val dicType = if (word.type == 0) "en-us" else "ja-JP"
        val url =
            HttpUrl.parse("https://api.cognitive.microsoft.com/bing/v7.0/images/search")!!
                .newBuilder()
                .addQueryParameter("q", word.word)
                .addQueryParameter("count", (word.learned + 10).toString())
                .addQueryParameter("offset", (word.learned + 1).toString())
                .addQueryParameter("mkt", dicType)
                .addQueryParameter("aspect", "Square")
                .addQueryParameter("size", "Medium")
                .addQueryParameter("safeSearch", "Off")
                .build()
        // A non-blank configured key is saved as word_key. A blank one leaves any earlier saved
        // key in use, and with none saved the header is empty.
        if (config.bingSearchKey.isNotBlank()) {
            preferences.edit {
                putString("word_key", config.bingSearchKey)
            }
        }
        val request = Request.Builder()
            .url(url)
            .addHeader("Ocp-Apim-Subscription-Key", preferences.getString("word_key", "")!!)
            .build()
        val res = withContext(Dispatchers.IO) {
            try {
                val body = httpClient.newCall(request).execute().body()!!.string()
                // Takes the first result's thumbnailUrl; any failure returns defaultImageUrl().
                JSONObject(body)
                    .getJSONArray("value").getJSONObject(0).getString("thumbnailUrl")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return res ?: defaultImageUrl()
    }

    /**
     * URLs on the short-link host are fetched first to get the room id. Any other URL is used as
     * the room id directly.
     */
    suspend fun queryLive(url: String): app.archive.data.LiveInfo? {
        var roomUrl = url
        if (url.contains("v.douyin.com")) {
            try {
                val res = withContext(Dispatchers.IO) {
                    httpClient.newCall(Request.Builder().url(url).build())
                        .execute()
                }
                // OkHttp follows redirects by default, so this is the final URL after them.
                val rt = res.request().url().toString()
                res.close()
                // Takes the first run of 19 digits as the room id. If there is none, the !! throws
                // and the function returns null. The id replaces the saved URL, so later launches
                // skip this step.
                roomUrl = Regex("(\\d{19})").find(rt)!!.groupValues[1]
                val pref = PreferenceManager.getDefaultSharedPreferences(requireActivity())
                pref.edit {
                    putString(getString(R.string.pref_live_url), roomUrl)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }
        val url =
            "https://webcast-hl.amemv.com/webcast/room/reflow/info/?room_id=$roomUrl&live_id=1"
        /**
         * Status：
        2：直播中
         */
        return try {
            val res = withContext(Dispatchers.IO) {
                httpClient.newCall(
                    Request.Builder()
                        .url(url).build()
                )
                    .execute().body()!!.string()
            }
            val room = JSONObject(res).getJSONObject("data").getJSONObject("room")
            // Any other status returns null. A live room yields its title, first cover URL and
            // RTMP pull URL.
            if (room.getInt("status") != 2) null else {
                app.archive.data.LiveInfo(
                    room.getString("title"),
                    room.getJSONObject("cover")
                        .getJSONArray("url_list").getString(0),
                    room.getJSONObject("stream_url")
                        .getString("rtmp_pull_url")
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    // Stores the finished word, clears the cached one and hides the word card
    fun finishWord(word: Word) {
        // The word-state update runs in its own coroutine; the cache is cleared and the card
        // hidden without waiting for it.
        lifecycleScope.launch {
            UpdateWordStateCoroutine(this@TaskFragment, word).updateWordState()
        }
        // Writing null removes the key, so the next getWord moves on to the review list or a new
        // word.
        preferences.edit { putString("current_word", null) }
        binding.word = null
        val layoutParams = binding.wordCard.wordCard.layoutParams as AppBarLayout.LayoutParams
        // Flags of 0 stop the card from scrolling with the app bar.
        layoutParams.scrollFlags = 0
    }

    // The word card's buttons: 0 searches images of the word, 1 and 2 raise or lower its familiarity
    fun onWordButton(switchId: Int) = unnamed.WordClickListener(switchId, this).onClick(null)

    // Shows the live room's card; with no live room the card shows its placeholder
    suspend fun showLiveCard(url: String) {
        // A null result from queryLive is passed to the binding unchanged.
        binding.setLiveCard(queryLive(url))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun bindingOf(fragment: TaskFragment) = fragment.binding

        @JvmStatic
        fun clearCurrentWord(fragment: TaskFragment, word: Word) = fragment.finishWord(word)
    }
}
