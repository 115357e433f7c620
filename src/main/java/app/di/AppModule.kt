package app.di

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import android.view.WindowManager
import androidx.room.Room
import app.common.util.AppManager
import app.common.util.NetworkManager
import app.archive.data.ArchiveTaskRepository
import app.archive.data.RssRepository
import app.archive.data.TaskRepository
import app.network.api.ApiHolder
import app.network.api.ApiService
import app.network.api.UserService
import app.task.viewmodel.work.ArchiveListViewModel
import app.task.viewmodel.work.RssListViewModel
import app.task.viewmodel.work.TaskListViewModel
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.data.User
import com.eldavo.task.data.local.AppDatabase
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import uf8a.u25e.u564.u2bd_2
import uf8a.u69c.u99f

val appModule = module {
    // One Room database per process; a second builder on the same file would open a separate
    // connection pool over it.
    single {
        Room.databaseBuilder(
            get<Context>(),
            AppDatabase::class.java,
            "music.db"
        )
            .build()
    }
    single { get<AppDatabase>().TaskDao() }
    single { get<AppDatabase>().RssDao() }
    single { get<AppDatabase>().wordDao() }
    single { get<AppDatabase>().ArchiveTaskDao() }
    // Two preference files are split by qualifier; a plain get<SharedPreferences>() has no
    // unqualified definition to resolve and fails.
    single<SharedPreferences>(named("User")) {
        createSharedPreferences(androidApplication(), "User")
    }
    single<SharedPreferences>(named("Words")) {
        createSharedPreferences(androidApplication(), "Words")
    }
    single<AlarmManager> {
        androidApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }
    single<WindowManager> {
        androidApplication().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
    single<ActivityManager> {
        androidApplication().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    }
    single<u2bd_2> { u2bd_2() }

    // Shared placeholder user: empty msgid and url with the "未登录" nickname until replaced.
    single<User> {
        User(
            msgid = "",
            url = "",
            nickname = "未登录"
        )
    }
    single<AppManager> { AppManager() }
    single<GlobalConfig> {
        GlobalConfig(
            defaultPicUrl = "https://cdn.example/default/images/avatar.png",
            defaultVideoCover = "https://cdn.example/default/images/cover.png",
            defaultCountry = "+86",
            transferFee = "10",
            usageHint = "使用小贴士"
        )
    }
    single<u99f> { u99f() }
}

val networkModule = module {
    single<OkHttpClient> {
        OkHttpClient.Builder().build()
    }
    single<NetworkManager> { NetworkManager() }
    // Both Retrofit instances share the one OkHttpClient, so its connection pool and dispatcher
    // serve both base URLs; each base URL ends in "/" as Retrofit requires.
    single<Retrofit>(named("api_retrofit")) {
        Retrofit.Builder()
            .baseUrl("https://api.example/")
            .client(get<OkHttpClient>())
            .build()
    }
    single<ApiService> {
        get<Retrofit>(named("api_retrofit")).create(ApiService::class.java)
    }
    single<Retrofit>(named("user_retrofit")) {
        Retrofit.Builder()
            .baseUrl("https://user.example/")
            .client(get<OkHttpClient>())
            .build()
    }
    single<ApiHolder> { ApiHolder() }
    // createdAtStart builds this when Koin starts, so ApiHolder.api is set before anything reads
    // it instead of staying unset until the first UserService lookup.
    single<UserService>(createdAtStart = true) {
        createUserService(get(named("user_retrofit")), get())
    }
}

val dataModule = module {
    // The DAO is taken from the database single, so this repository and the DAO single share one
    // Room database instance.
    single { TaskRepository(dao = get<AppDatabase>().TaskDao(), context = get()) }
    single { RssRepository(dao = get<AppDatabase>().RssDao(), wordDao = get<AppDatabase>().wordDao()) }
    single { ArchiveTaskRepository(dao = get<AppDatabase>().ArchiveTaskDao()) }

    viewModel {
        TaskListViewModel(
            taskRepository = get(),
        )
    }
    viewModel {
        RssListViewModel(
            rssRepository = get(),
        )
    }
    viewModel {
        ArchiveListViewModel(
            repository = get(),
        )
    }
}

/**
 * MODE_PRIVATE keeps the file readable only by this app's uid.
 */
fun createSharedPreferences(context: Context, name: String): SharedPreferences =
    context.getSharedPreferences(name, Context.MODE_PRIVATE)

// Creates the service and also publishes it through the holder.
fun createUserService(retrofit: Retrofit, apiHolder: ApiHolder): UserService {
    val api = retrofit.create(UserService::class.java)
    // The holder gets the same instance that is returned, so code reading ApiHolder.api and code
    // injecting UserService share one client.
    apiHolder.api = api
    return api
}
