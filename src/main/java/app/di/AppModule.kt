/*
 * Defines three Koin modules: storage, preferences, system services and JSON in appModule; the
 * HTTP stack and user service in networkModule; repositories and view models in rootModule.
 * Definitions resolve lazily from one another through Koin, so each module relies on singles
 * declared in the others. The two helper functions build preferences and publish the created
 * service to the holder.
 */
package app.di

import android.app.ActivityManager
import android.app.AlarmManager
import android.content.Context
import android.content.SharedPreferences
import app.network.api.ApiHolder
import app.network.api.UserService
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import unnamed.RetrofitFactory

object AppModule {

    val appModule = module {
        single(definition = AppDatabaseProvider)
        single(definition = TaskDaoProvider)
        single(definition = RssDaoProvider)
        single(definition = WordDaoProvider)
        single(definition = ArchiveTaskDaoProvider)
        // Both preference singles share the SharedPreferences type, so a consumer must request the
        // matching qualifier, "User" or "Words", to get one.
        single<SharedPreferences>(named("User")) {
            providePreferences(androidApplication(), "User")
        }
        single<SharedPreferences>(named("Words")) {
            providePreferences(androidApplication(), "Words")
        }
        single<AlarmManager> {
            // The cast throws if getSystemService returns null or another type.
            androidApplication().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        }
        single(definition = WindowManagerProvider)
        single(definition = ActivityManagerProvider)
        single(definition = NotificationManagerProvider)

        // Shared user: the one saved in the "User" preferences, or a logged-out user until replaced.
        single(definition = UserPreferenceLoader)
        single(definition = GlobalConfigProvider)
        single(definition = WorkManagerProvider)
        single(definition = MoshiProvider)
        single(definition = UserJsonAdapterProvider)
    }

    val networkModule = module {
        single(definition = OkHttpClientProvider)
        // Both Retrofit singles use the same definition, but Koin keeps one instance per
        // qualifier, so "api_retrofit" and "user_retrofit" are separate objects.
        single<Retrofit>(named("api_retrofit"), definition = RetrofitFactory.configuredInstance)
        single(definition = ApiServiceProvider)
        single<Retrofit>(named("user_retrofit"), definition = RetrofitFactory.configuredInstance)
        single(definition = ApiHolderProvider)
        // createdAtStart builds this single when Koin starts, so any resolution failure in its
        // dependencies appears at startup, not at first use.
        single(createdAtStart = true, definition = UserServiceProvider)
    }

    val rootModule = module {
        // The DAOs are taken from the database single, so the repositories and the DAO singles share
        // one Room database instance.
        single(definition = TaskRepositoryProvider)
        single(definition = RssRepositoryProvider)
        single(definition = ArchiveTaskRepositoryProvider)

        // Unlike the singles above, Koin builds view models per ViewModelStoreOwner.
        viewModel(definition = TaskListViewModelProvider)
        viewModel(definition = RssListViewModelProvider)
        viewModel(definition = ArchiveListViewModelProvider)
    }

    fun providePreferences(context: Context, name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    // Creates the service and also publishes it through the holder.
    fun provideApi(retrofit: Retrofit, apiHolder: ApiHolder): UserService {
        val api = retrofit.create(UserService::class.java)
        // The holder is assigned before returning, so anything reading it after this call sees
        // this instance.
        apiHolder.api = api
        return api
    }
}
