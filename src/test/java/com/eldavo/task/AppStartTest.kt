/*
 * Checks what the application does at process start: setting up the AndroidX startup provider
 * creates TaskApplication, and its Koin context must then resolve one object from each of the
 * three modules. The Retrofit instance named user_retrofit is also checked against GlobalConfig's
 * base URL and for a Moshi converter.
 */
package com.eldavo.task

import android.app.AlarmManager
import app.archive.data.TaskRepository
import com.eldavo.task.data.GlobalConfig
import androidx.startup.InitializationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Stops the global Koin context the application started, so that other tests can start it
     * again.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun applicationStartsKoinWithTheThreeModules() {
        // what the host does at process start: the manifest's providers (WorkManager's initializer)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.eldavo.task.androidx-startup")
        // Setting up the provider is enough to create the manifest's application class.
        assertTrue(RuntimeEnvironment.getApplication() is TaskApplication)
        // An anonymous KoinComponent gives access to the global Koin instance without injecting
        // into the test class.
        val koin = object : KoinComponent {}.getKoin()
        // appModule
        assertNotNull(koin.get<AlarmManager>())
        // networkModule: the app's server is reached through GlobalConfig.userBaseUrl, as JSON
        val retrofit = koin.get<Retrofit>(named("user_retrofit"))
        // Retrofit's baseUrl is an HttpUrl, so it is turned into a string before being compared
        // with the configured value.
        assertEquals(koin.get<GlobalConfig>().userBaseUrl, retrofit.baseUrl().toString())
        // Only the presence of a Moshi converter is checked, not its position in the list.
        assertTrue(retrofit.converterFactories().any { it is MoshiConverterFactory })
        // rootModule
        assertNotNull(koin.get<TaskRepository>())
    }
}
