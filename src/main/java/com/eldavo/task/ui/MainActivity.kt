/*
 * Hosts the app's navigation screen: a drawer whose header switches between logged-in and
 * logged-out states based on whether the injected User has a token, a NavController whose
 * destination changes lock or unlock the drawer, and toolbars that fragments bind back through
 * ToolbarCallback. onCreate wires insets, navigation and the header. It registers push when the
 * process check passes and the user has a token, creates notification channels, and seeds default
 * preferences once. It then schedules WorkManager jobs and the daily reset alarm from preference
 * flags, and refreshes user data in coroutines. An avatar change runs as gallery pick (request
 * 123), then crop with UCrop, then multipart upload, while login and registration validate dialog
 * fields in companion helpers before handing off to coroutine classes. Intents, at creation and
 * through onNewIntent, either add shared text as a task or jump to a destination.
 */
package com.eldavo.task.ui

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ProgressBar
import androidx.annotation.IdRes
import androidx.annotation.MainThread
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.updatePadding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Data
import coil.Coil
import coil.api.load
import coil.transform.CircleCropTransformation
import com.eldavo.task.R
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.data.User
import app.task.databinding.MainActivityBinding
import app.task.databinding.NavHeaderBinding
import app.network.api.ApiService
import app.network.api.UserService
import com.eldavo.task.receivers.ResetAlarmReceiver
import app.di.InsetsPassThroughListener
import com.eldavo.task.util.Keyboard
import app.di.StatusBarInsetListener
import com.eldavo.task.util.Toast
import com.eldavo.task.util.copyTo
import com.eldavo.task.util.emptyMessage
import com.eldavo.task.util.isMiui
import com.eldavo.task.util.log
import com.eldavo.task.util.successMessage
import app.task.viewmodel.work.TaskListViewModel
import app.task.ui.flow.CheckAppCoroutine
import app.task.ui.flow.ShowSignInDialogAction
import app.task.ui.flow.LoginDialogCoroutine
import app.task.ui.flow.LogoutAction
import app.task.ui.flow.SignInCoroutine
import app.task.ui.flow.ToolbarCallback
import app.task.ui.flow.UploadAvatarCoroutine
import com.eldavo.task.workers.MIUIWorker
import com.eldavo.task.workers.RssWorker
import com.eldavo.task.workers.WordsInsertWorker
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.squareup.moshi.JsonAdapter
import com.xiaomi.mipush.sdk.MiPushClient
import com.yalantis.ucrop.UCrop
import java.io.File
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class MainActivity : AppCompatActivity(), ToolbarCallback {
    private lateinit var binding: MainActivityBinding
    private lateinit var navController: NavController
    private lateinit var navHeaderBinding: NavHeaderBinding
    /**
     * Id of the destination last reported by the NavController listener, or restored from the
     * drawer's checked item. navigateTo compares against it to skip re-navigating. The starting
     * value of -1 does not match a resource id, so the first navigateTo in onCreate is not
     * skipped.
     */
    private var currentDestinationId = -1

    /**
     * Koin resolves these lazily on first access. Several are internal and also exposed through
     * the companion getters, so code that holds only the activity can reach them.
     */
    internal val userRepository: UserService by inject()
    internal val configRepository: ApiService by inject()
    private val alarmManager: AlarmManager by inject()
    /**
     * The SharedPreferences registered under the "User" qualifier. updateUserInfo stores the
     * serialized user here under "user_info", apart from the default preferences that hold the
     * settings flags.
     */
    internal val preferences: SharedPreferences by inject(named("User"))
    /**
     * Shared User instance. An empty token is the logged-out test used in onCreate, handleIntent
     * and onSettingChange, and updateUserInfo refreshes this instance from the server response.
     */
    internal val user: User by inject()
    internal val globalConfig: GlobalConfig by inject()
    internal val userJsonAdapter: JsonAdapter<User> by inject()

    private val workManager: WorkManager by inject()

    private val activityManager: ActivityManager by inject()

    /**
     * Scoped to this activity by Koin; handleIntent uses it to turn shared text into a task.
     */
    private val taskListViewModel: TaskListViewModel by viewModel()

    /**
     * Each call builds a new LoginDialogCoroutine over the dialog's views and passes
     * lifecycleScope to its login, which ties the work to this activity.
     */
    suspend fun loginUser(progress: ProgressBar, user: EditText, password: EditText, dialog: Dialog) =
        LoginDialogCoroutine(this, progress, user, password, dialog).login(lifecycleScope)

    suspend fun registerUser(progress: ProgressBar, nick: EditText, email: EditText, password: EditText, dialog: Dialog) =
        SignInCoroutine(this, progress, nick, email, password, dialog).finishSignIn(lifecycleScope)

    /**
     * Called from the crop branch of onActivityResult with the prepared multipart part.
     */
    suspend fun uploadAvatar(body: MultipartBody.Part) = UploadAvatarCoroutine(this, body).upload(lifecycleScope)

    /**
     * Handles two results in sequence: the gallery pick that pickAvatar starts with request code
     * 123, and the crop that this branch then starts. A UCrop error result only prints its stack
     * trace, and other non-OK results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                123 -> {
                    // On an OK result, data is asserted non-null, and a result without a Uri does
                    // nothing. The crop output always targets avatar.jpg in cacheDir, so every
                    // crop writes to the same file.
                    data!!.data?.let { uri ->
                        val options = UCrop.Options().apply {
                            // Quality 100 keeps compression loss as low as the encoder allows, and
                            // the 1:1 ratio below yields a square image for the circle crop that
                            // bindToolbar applies.
                            setCompressionQuality(100)
                            setStatusBarColor(Color.WHITE)
                            setHideBottomControls(true)
                        }
                        UCrop.of(uri, Uri.fromFile(File(cacheDir, "avatar.jpg")))
                            .withAspectRatio(1f, 1f)
                            .withOptions(options)
                            .start(this)
                    }
                }

                // UCrop.start reports its crop result with UCrop.REQUEST_CROP. The cropped file is
                // sent as a multipart part named "img".
                UCrop.REQUEST_CROP -> {
                    // The output is the file Uri built from cacheDir above, so its path resolves
                    // to a plain File. The non-null assertions throw if UCrop returns no output.
                    val resultUri = UCrop.getOutput(data!!)
                    val filePath = resultUri!!.path!!
                    val avatarFile = File(filePath)
                    val mediaType = MediaType.parse("multipart/form-data")
                    val requestFile = RequestBody.create(mediaType, avatarFile)
                    val body = MultipartBody.Part.createFormData(
                        "img",
                        avatarFile.name,
                        requestFile
                    )
                    // onActivityResult cannot suspend, so the upload is launched in lifecycleScope
                    // and is cancelled if the activity is destroyed first.
                    lifecycleScope.launch {
                        uploadAvatar(body)
                    }
                }
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            // RESULT_ERROR comes from UCrop. The Throwable is only printed, and no message is
            // shown to the user.
            val cropError = UCrop.getError(data!!)
            cropError!!.printStackTrace()
        }
    }

    /**
     * An open drawer is closed by back only when the side gesture insets are zero. On Android 10
     * and up, if the root view has no window insets, or if either the left or the right
     * system-gesture inset is nonzero, the drawer stays open and back falls through to the default
     * handling. Below Android 10 the flag stays true, so an open drawer is always closed first.
     */
    override fun onBackPressed() {
        if (binding.drawer.isDrawerOpen(binding.navigation)) {
            val view = binding.drawer
            val left: Int
            val right: Int
            var isGestureEdgeSpacesOK: Boolean = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val insets = view.rootWindowInsets
                if (insets != null) {
                    val gestures = insets.systemGestureInsets
                    left = gestures.left
                    right = gestures.right
                    // Example: gesture navigation with left 40 and right 40 makes the flag false,
                    // while three-button navigation, with both insets at 0, keeps it true.
                    isGestureEdgeSpacesOK = left == 0 && right == 0
                } else {
                    isGestureEdgeSpacesOK = false
                }
            }
            if (isGestureEdgeSpacesOK) {
                binding.drawer.closeDrawer(Gravity.START, true)
                return
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens, so the
        // full-screen layout set up below keeps its size.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This listener returns the insets unchanged and does nothing else, so the drawer
        // container does no inset handling of its own.
        binding.drawerContainer.setOnApplyWindowInsetsListener { _, insets -> insets }
        // These flags let content draw behind the status and navigation bars. The two shared
        // listeners from app.di then decide how the content and the status bar scrim respond to
        // the insets.
        binding.contentContainer.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        binding.contentContainer.setOnApplyWindowInsetsListener(InsetsPassThroughListener)
        binding.statusBarScrim.setOnApplyWindowInsetsListener(StatusBarInsetListener)
        // The header is inflated on its own and attached below with addHeaderView. Setting its
        // lifecycleOwner lets data-bound observables in it update while this activity is active.
        navHeaderBinding = NavHeaderBinding.inflate(layoutInflater)
        navHeaderBinding.lifecycleOwner = this
        // Assumes navHost is a NavHostFragment that setContentView has already created; the cast
        // throws otherwise.
        var fragment = supportFragmentManager.findFragmentById(R.id.navHost) as NavHostFragment
        navController = fragment.navController
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                destination: NavDestination,
                arguments: Bundle?
            ) {
                // The drawer can be swiped open only on the companion's topLevelDestinations, and
                // any other destination locks it closed. Example: reaching taskList unlocks it,
                // and reaching a destination outside the set locks it.
                currentDestinationId = destination.id

                binding.drawer.setDrawerLockMode(
                    if (topLevelDestinations.contains(
                            currentDestinationId
                        )
                    ) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
                )
            }
        })

        navHeaderBinding.run {
            binding.navigation.run {
                // Pads the header by the top system-window inset so it sits below the status bar,
                // since the content draws underneath it.
                ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
                    view.updatePadding(top = insets.systemWindowInsetTop)
                    insets
                }
                addHeaderView(root)

                // check_selector is mutated before wrapping, so tinting it with
                // drawer_check_item_color does not change other users of the same drawable. If the
                // drawable cannot be loaded, itemBackground is set to null.
                var colorStateList: ColorStateList? = null
                var drawable: Drawable? = null
                val navContext: Context = context
                val boundDrawable = AppCompatResources.getDrawable(
                    navContext,
                    R.drawable.check_selector
                )
                if (boundDrawable != null) {
                    colorStateList = AppCompatResources.getColorStateList(
                        navContext,
                        R.color.drawer_check_item_color
                    )
                    drawable = DrawableCompat.wrap(boundDrawable.mutate())
                    DrawableCompat.setTintList(drawable, colorStateList)
                }

                itemBackground = drawable

                // Links menu item clicks to navigation and keeps the checked item in step with the
                // current destination.
                NavigationUI.setupWithNavController(this, navController)

                // The MIUI entry is only made visible here, and only when isMiui returns true.
                if (this@MainActivity.isMiui()) {
                    menu.findItem(R.id.navigation_miui).isVisible = true
                }
            }
        }


        // The result is only logged, and only whether a token was present, not the token itself.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener { task: Task<InstanceIdResult> ->
                if (!task.isSuccessful) {
                    log("getInstanceId failed" + task.exception)
                } else {
                    val result = task.result
                    val token = result?.token
                    log("token received: " + (token != null))
                }
            }
        // Searches the running processes for one with this pid whose name equals the package name.
        // This confirms the code runs in the app's main process before push registration.
        var running = false
        val processInfoList = activityManager.runningAppProcesses
        val pid = android.os.Process.myPid()
        run {
            val iterator: Iterator<ActivityManager.RunningAppProcessInfo> =
                processInfoList.iterator()
            while (iterator.hasNext()) {
                val info = iterator.next()
                if (info.pid == pid && packageName == info.processName) {
                    running = true
                    break
                }
            }
        }
        // Push setup runs only for a user with a token. With READ_PHONE_STATE granted, it
        // registers with MiPush. If the system says a rationale should be shown, a non-cancelable
        // dialog explains it and its positive button requests the permission. Otherwise the
        // permission is requested directly with request code 666.
        if (running && user.token.isNotEmpty()) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    "android.permission.READ_PHONE_STATE"
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                MiPushClient.registerPush(
                    this,
                    "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY"
                )
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale("android.permission.READ_PHONE_STATE")) {
                MaterialDialog(this).apply {
                    message(text = "开启小米推送需要电话权限")
                    cornerRadius(res = R.dimen.dialog_corner_radius)
                    positiveButton(text = "允许") {
                        requestPhonePermission(this@MainActivity)
                    }
                    negativeButton(text = "不用推送")
                    cancelable(false)
                    show()
                }
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf("android.permission.READ_PHONE_STATE"),
                    666
                )
            }
        }
        // Notification channels exist only from Android O on. Creating a channel whose id already
        // exists only updates its name and description, so running this on every onCreate keeps
        // any settings the user has changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelList: MutableList<NotificationChannel?> = ArrayList()
            val mainChannel = NotificationChannel(
                "miui_notification_channel",
                "MIUI",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            mainChannel.description = "通知最新的MIUI信息"
            channelList.add(mainChannel)
            val rssChannel = NotificationChannel(
                "rss_notification_channel",
                "RssParser",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            rssChannel.description = "RSS订阅更新通知"
            channelList.add(rssChannel)
            val serviceChannel = NotificationChannel(
                "service_notification_channel",
                "Service",
                NotificationManager.IMPORTANCE_MIN
            )
            serviceChannel.description = "启动Service"
            channelList.add(serviceChannel)
            (getSystemService("notification") as NotificationManager).createNotificationChannels(
                channelList
            )
        }

        // A separate preferences file records that the defaults from R.xml.arg were applied, so
        // setDefaultValues is called only on the first run.
        val prefs = getSharedPreferences("_has_set_default_values", MODE_PRIVATE)
        if (!prefs.getBoolean("_has_set_default_values", false)) {
            PreferenceManager.setDefaultValues(this, R.xml.arg, false)
            prefs.edit()
                .putBoolean("_has_set_default_values", true)
                .apply()
        }
        // Scheduling depends only on preference flags, so it runs before the network-bound
        // coroutines and does not wait for them.
        scheduleBackgroundWork()
        // These are two separate coroutines, so a slow user refresh does not delay the app check.
        // Both are cancelled with the activity.
        lifecycleScope.launch {
            updateUserInfo()
        }
        lifecycleScope.launch { CheckAppCoroutine(this@MainActivity).checkApp(this) }
        // The header state is chosen from the token at creation. setupLoggedInHeader can still
        // switch to the logged-out header if its config request fails with a 401.
        if (user.token.isEmpty()) {
            setupLoggedOutHeader()
        } else {
            setupLoggedInHeader()
        }
        // This runs only on a fresh start. The destination comes from the extra.NAVIGATION_ID
        // extra, defaulting to ideaList, and the drawer's checked item is set to match. After
        // recreation, the NavHostFragment restores its own back stack.
        if (savedInstanceState == null) {
            val destinationId = intent.getIntExtra("extra.NAVIGATION_ID", R.id.ideaList)
            binding.navigation.setCheckedItem(destinationId)
            navigateTo(destinationId)
        }
        handleIntent()
    }

    /**
     * setIntent makes handleIntent, which reads intent, see the new intent instead of the one that
     * launched the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent()
    }

    /**
     * Re-syncs currentDestinationId from the drawer's restored checked item, or sets it to -1 if
     * no item is checked.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val navigationView = binding.navigation
        val checkedItem = navigationView.checkedItem
        val id = checkedItem?.itemId ?: -1
        currentDestinationId = id
    }


    /**
     * nav_header_layout的点击事件
     */
    internal fun setupLoggedOutHeader() {
        // Setting selected to false switches the header binding to its logged-out state, and
        // tapping the email view opens the login dialog.
        navHeaderBinding.run {
            selected = false
            emailView.setOnClickListener(View.OnClickListener() {
                showLoginDialog(this@MainActivity)
            })
        }
    }

    /**
     * ACTION_SEND is handled here and returns early. Only a non-null text/plain EXTRA_TEXT becomes
     * a task through addTaskFromText, and its Boolean result picks the success or failure toast.
     * Other actions are compared with string resources and mapped to destinations, and unmatched
     * or null actions do nothing.
     */
    private fun handleIntent() {
        val action = intent.action
        log("action: " + intent.action)
        if (action == Intent.ACTION_SEND) {
            val mime = "text/plain"
            if (mime == getIntent().type) {
                val input = getIntent().getStringExtra(Intent.EXTRA_TEXT)
                if (input != null) {
                    if (taskListViewModel.addTaskFromText(input, 2, user.token.isEmpty())) {
                        Toast(this, successMessage("添加"))
                    } else {
                        Toast(this, "添加失败")
                    }
                }
            }
            return
        } else {
            val miuiNotify = getString(R.string.action_goto_miui)
            val today = getString(R.string.action_goto_today)
            val tomorrow = getString(R.string.action_goto_tomorrow)
            val idea = getString(R.string.action_goto_idea)
            when (action) {
                today -> {
                    // The today action uses a global action instead of navigateTo, so it is not
                    // skipped when today is already the current destination.
                    navController.navigate(ActionOnlyNavDirections(R.id.action_global_today))
                }

                miuiNotify -> navigateTo(R.id.navigation_miui)
                tomorrow -> navigateTo(R.id.taskList)
                idea -> navigateTo(R.id.planList)
            }
        }
    }
    /**
     * Sets a daily repeating RTC_WAKEUP alarm at 23:20 of the current day that broadcasts to
     * ResetAlarmReceiver. FLAG_CANCEL_CURRENT replaces any earlier PendingIntent. The cancel
     * branch of scheduleBackgroundWork rebuilds the same request code 1 and Intent so that
     * AlarmManager matches this alarm.
     */
    fun scheduleDailyReset() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = 23
        calendar[Calendar.MINUTE] = 20
        val intent = Intent(this, ResetAlarmReceiver::class.java)
        val pendingIntent = PendingIntent.getBroadcast(
            this,
            1,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        alarmManager.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    /**
     * Fetches the current user on the IO dispatcher, and any exception is logged and treated as no
     * response. Only a response with status 0 changes anything: its user is copied into the shared
     * instance and the result is saved as JSON under user_info. If status is 0 but user is null,
     * the existing user is saved again unchanged.
     */
    internal suspend fun updateUserInfo() {
        val response = withContext(Dispatchers.IO) {
            try {
                userRepository.getCurrentUser()
            } catch (e: java.lang.Exception) {
                log("update info error: " + e.message)
                e.printStackTrace()
                null
            }
        }
        if (response != null && response.status == 0) {
            response.user?.copyTo(user)
            val editor = preferences.edit()
            editor.putString("user_info", userJsonAdapter.toJson(user))
            editor.apply()
        }
    }

    /**
     * Loads the server-side user config in the background and stores its push flag in the default
     * preferences under key_pref_push_enable. A failure whose message contains 401 shows a toast
     * and switches the header to logged out, while other failures are only logged. The header
     * below is bound right away, without waiting for the request.
     */
    internal fun setupLoggedInHeader() {
        lifecycleScope.launch { 
            try {
                val config = withContext(Dispatchers.IO) {
                    configRepository.getUserConfig()
                }
                val editor = PreferenceManager.getDefaultSharedPreferences(this@MainActivity).edit()
                editor.putBoolean(getString(R.string.key_pref_push_enable), config.push)
                editor.apply()
            } catch (e: java.lang.Exception) {
                log("update user config error: " + e.message)
                if (e.message?.contains("401") == true) {
                    Toast(this@MainActivity, "登陆已过期, 请重新登陆")
                    setupLoggedOutHeader()
                }
            }
        }
        navHeaderBinding.run {
            // Binding the user and setting selected to true show the logged-in header. A tap on
            // the avatar picks a new one, and a long press asks to log out.
            user = this@MainActivity.user
            selected = true
            avatar.setOnClickListener(View.OnClickListener {
                pickAvatar(this@MainActivity)
            })
            avatar.setOnLongClickListener(View.OnLongClickListener {
                showExitDialog(this@MainActivity)
                true
            })
        }
    }

    /**
     * For a user with a token, the current push preference is sent to the server on IO, and errors
     * are only printed. Background work is then rescheduled from the new flags in every case.
     */
    override fun onSettingChange() {
        if (user.token.isNotEmpty()) {
            val shared = PreferenceManager.getDefaultSharedPreferences(this)
            val push = shared.getBoolean(getString(R.string.key_pref_push_enable), false)
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        configRepository.setPushEnabled(push)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        scheduleBackgroundWork()
    }

    /**
     * Returning early for the current destination avoids pushing a second copy of it onto the back
     * stack.
     */
    private fun navigateTo(@IdRes destinationId: Int) {
        if (destinationId == currentDestinationId) {
            return
        }
        navController.navigate(destinationId, null, null)
    }

    /**
     * Each job is driven by its own preference flag, and all flags default to false. MIUI and RSS
     * run as unique periodic work every 2 hours on a connected network. KEEP leaves already
     * enqueued work as it is, so repeated calls do not restart the period. Turning a flag off
     * cancels that work by tag.
     */
    fun scheduleBackgroundWork() {
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(this)
        if (sharedPreferences.getBoolean(getString(R.string.pref_enable_miui_worker), false)) {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val requestBuilder =
                PeriodicWorkRequest.Builder(MIUIWorker::class.java, 2, TimeUnit.HOURS).setConstraints(
                    constraints
                )
            requestBuilder.addTag("miui_worker")
            val miuiRequest = requestBuilder.build()
            workManager.enqueueUniquePeriodicWork("MIUI", ExistingPeriodicWorkPolicy.KEEP, miuiRequest)
        } else {
            workManager.cancelAllWorkByTag("miui_worker")
        }
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                getString(R.string.pref_enable_rss_worker), false
            )
        ) {
            log("start rss")
            val builder = Constraints.Builder()
            builder.setRequiredNetworkType(NetworkType.CONNECTED)

            val shared = PreferenceManager.getDefaultSharedPreferences(this)
            // Each setRequiredNetworkType call replaces the previous one, so with wifi-only set
            // the request ends up requiring an unmetered network.
            if (shared.getBoolean(getString(R.string.pref_worker_wifi_only), false)) {
                builder.setRequiredNetworkType(NetworkType.NOT_ROAMING)
                builder.setRequiredNetworkType(NetworkType.UNMETERED)
            }
            val pref = PreferenceManager.getDefaultSharedPreferences(this)
            if (pref.getBoolean(getString(R.string.pref_worker_charging_only), false)) {
                builder.setRequiresCharging(true)
            }
            val requestBuilder =
                PeriodicWorkRequest.Builder(RssWorker::class.java, 2, TimeUnit.HOURS)
            requestBuilder.setConstraints(builder.build())
            requestBuilder.addTag("rss_worker")
            val rssRequest = requestBuilder.build()
            workManager.enqueueUniquePeriodicWork("RssParser", ExistingPeriodicWorkPolicy.KEEP, rssRequest)
        } else {
            workManager.cancelAllWorkByTag("rss_worker")
        }

        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_enable_word_worker), false)
        ) {
          // Type 0 is used for the word flag here and type 1 for shici below. Each enabled flag
          // also arms the daily reset alarm again, so with both enabled the second scheduling
          // replaces the first.
          enqueueWordsInsert(0)
          scheduleDailyReset()
        }
        if (PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_enable_shici_worker), false)
        ) {
          enqueueWordsInsert(1)
          scheduleDailyReset()
        }

        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_enable_word_worker), false)
            && !PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_enable_shici_worker), false)
        ) {
            // With neither flag set, the alarm is cancelled through a PendingIntent built the same
            // way as in scheduleDailyReset, which lets AlarmManager match it.
            val intent = Intent(this, ResetAlarmReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                this,
                1,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.cancel(pendingIntent)
        }
    }

    /**
     * Passes the type to WordsInsertWorker under the input key word_type. It uses plain enqueue
     * rather than unique work, so each call adds another one-time request.
     */
    fun enqueueWordsInsert(wordType: Int) {
        val input = Data.Builder().putInt("word_type", wordType).build()
        val insertRequest = OneTimeWorkRequest.Builder(
            WordsInsertWorker::class.java
        )
        insertRequest.setInputData(input)
        val request = insertRequest.build()
        workManager.enqueue(request)
    }

    /**
     * Toolbar callback for fragments. Up arrows appear only on non top-level destinations. The
     * icon set here is later replaced by the 81x81 circle-cropped image that Coil loads from
     * user.avatar.
     */
    override fun bindToolbar(toolbar: Toolbar) {
        window.statusBarColor = Color.TRANSPARENT
        val drawerLayout = binding.drawer
        val appBarConfiguration = AppBarConfiguration(topLevelDestinations, drawerLayout)
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration)
        // The fixed arrow is set after setupWithNavController, so it replaces the icon that
        // NavigationUI chose. Clicks still go to the navigation listener that NavigationUI
        // installed.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        // The load is asynchronous, so the arrow shows until the avatar arrives. The target only
        // handles success, so the arrow stays if loading fails.
        Coil.load(this, user.avatar) {
            size(81, 81)
            transformations(CircleCropTransformation())
            target { drawable ->
                toolbar.navigationIcon = drawable
            }
        }
    }

    /**
     * Does nothing, so the status bar color and the icon set by bindToolbar stay in place.
     */
    override fun onToolbarReset() {}

    /**
     * These helpers take the activity as a parameter, so dialog callbacks and flow classes can
     * call them with whichever MainActivity they hold.
     */
    companion object {
        fun getBinding(activity: MainActivity) = activity.binding
        fun getUserRepository(activity: MainActivity) = activity.userRepository
        fun getActivityUser(activity: MainActivity) = activity.user
        fun getPreferences(activity: MainActivity) = activity.preferences

        /**
         * Destinations where the drawer is unlocked, and which the AppBarConfiguration in
         * bindToolbar treats as top-level.
         */
        val topLevelDestinations: Set<Int> = setOf(
            R.id.taskList,
            R.id.ideaList,
            R.id.todayList,
            R.id.planList,
            R.id.navigation_miui,
            R.id.parseList
        )

        @MainThread
        fun showExitDialog(activity: MainActivity) {
            // Logout runs only from the positive button, through LogoutAction invoked with the
            // dialog. negativeButton() is called with no text or callback.
            val builder = MaterialDialog(activity)
            builder.message(null, "确定要退出吗?")
            builder.cornerRadius(res = R.dimen.dialog_corner_radius)
            builder.positiveButton(null, "退出") {
                LogoutAction(activity)(it)
            }
            builder.negativeButton()
            builder.show()
        }

        fun showLoginDialog(activity: MainActivity) {
            // The login button validates the fields and logs in, the register button hands the
            // dialog to ShowSignInDialogAction, and the reset-password button only dismisses the
            // dialog.
            val builder = MaterialDialog(activity)
            builder.title(R.string.login)
            builder.customView(R.layout.dialog_login)
            builder.cornerRadius(res = R.dimen.dialog_corner_radius)
            builder.positiveButton(R.string.login) {
                submitLogin(activity, it)
            }
            builder.negativeButton(R.string.register) {
                ShowSignInDialogAction(activity)(it)
            }
            builder.neutralButton(R.string.resetPasswd) {
                builder.dismiss()
            }
            // the buttons validate input first, so the dialog must stay open on click
            builder.noAutoDismiss()
            builder.show()
        }

        fun requestPhonePermission(activity: MainActivity) {
            // Uses the same permission and request code 666 as the direct request in onCreate.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf("android.permission.READ_PHONE_STATE"),
                666
            )
        }

        @MainThread
        fun submitLogin(activity: MainActivity, dialog: Dialog) {
            // Fields are checked in order, username then password. The first blank one gets a
            // toast, focus and the keyboard, and the dialog stays open. Example: a username of
            // only spaces counts as blank, so no login starts. Only when both fields are filled
            // does loginUser run in the activity's lifecycleScope.
            val usernameInputLayout = dialog.findViewById<EditText>(R.id.login_email)
            usernameInputLayout.requestFocus()
            val passwordInputLayout = dialog.findViewById<EditText>(R.id.password)
            val progress = dialog.findViewById<ProgressBar>(R.id.progress)
            if (usernameInputLayout.text.toString().isBlank()) {
                Toast(activity, emptyMessage("用户名"))
                Keyboard.show(usernameInputLayout, activity)
                usernameInputLayout.requestFocus()
            } else if (passwordInputLayout.text.toString().isBlank()) {
                Toast(activity, emptyMessage("密码"))
                Keyboard.show(passwordInputLayout, activity)
                passwordInputLayout.requestFocus()
            } else {
                activity.lifecycleScope.launch {
                    activity.loginUser(
                        progress,
                        usernameInputLayout,
                        passwordInputLayout,
                        dialog
                    )
                }
            }
        }

        @MainThread
        fun submitRegister(activity: MainActivity, dialog: Dialog) {
            // Same pattern as submitLogin, checking nickname, email and password in that order. It
            // looks up R.id.password like the login form does, so the register layout must use
            // that id too, or the non-null use of the result throws.
            val nick = dialog.findViewById<EditText>(R.id.nick)
            val emailInput = dialog.findViewById<EditText>(R.id.register_email)
            val passwordInput = dialog.findViewById<EditText>(R.id.password)
            val progress = dialog.findViewById<ProgressBar>(R.id.progress)
            if (nick.text.toString().isBlank()) {
                Toast(activity, emptyMessage("用户名"))
                nick.requestFocus()
                Keyboard.show(nick, activity)
            } else if (emailInput.text.toString().isBlank()) {
                Toast(activity, emptyMessage("邮箱"))
                emailInput.requestFocus()
                Keyboard.show(emailInput, activity)
            } else if (passwordInput.text.toString().isBlank()) {
                Toast(activity, emptyMessage("密码"))
                passwordInput.requestFocus()
                Keyboard.show(passwordInput, activity)
            } else {
                activity.lifecycleScope.launch {
                    activity.registerUser(
                        progress,
                        nick,
                        emailInput,
                        passwordInput,
                        dialog
                    )
                }
            }
        }

        @MainThread
        fun pickAvatar(activity: MainActivity) {
            // The chooser starts only if some app can handle ACTION_PICK on external images, and
            // otherwise nothing happens. Its result returns to onActivityResult under request code
            // 123, which starts the crop.
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(
                    Intent.createChooser(intent, "从相册里选取头像"),
                    123
                )
            }
        }
    }
}
