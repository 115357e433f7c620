/*
 * Retrofit declarations for the main REST endpoints: user and app config, push and device
 * registration, and sync of tasks, rss feeds and archives. Uploads send the whole object as the
 * body, deletes name the item by title or url in the query string, and every mutation answers with
 * a Message.
 */
package app.network.api

import com.eldavo.task.data.ArchiveTask
import com.eldavo.task.data.GlobalConfig
import com.eldavo.task.data.Message
import com.eldavo.task.data.Rss
import com.eldavo.task.data.Task
import com.eldavo.task.data.UserConfig
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiService {
    @GET("user")
    suspend fun getUserConfig():UserConfig

    @GET("app/config")
    suspend fun getConfig():GlobalConfig

    @POST("user/push")
    suspend fun setPushEnabled(@Query("push") push:Boolean):Message

    /**
     * The only method here that is not suspending; it returns a Call that the caller must execute
     * or enqueue.
     */
    @POST("user/regId")
    fun registerDevice(@Query("regId")regId:String):Call<Message>

    @GET("task")
    suspend fun getTasks(@Query("timestamp")lastFetchTime:Long):List<Task>

    @POST("task")
    suspend fun updateTask(@Body task: Task):Message
    
    @DELETE("task")
    suspend fun deleteTask(@Query("title") title: String):Message

    @GET("rss")
    suspend fun getRssList():List<Rss>

    @GET("archive")
    suspend fun getArchives():List<ArchiveTask>

    @POST("archive")
    suspend fun updateArchive(@Body archive:ArchiveTask):Message

    @POST("rss")
    suspend fun addRss(@Body rss:Rss):Message

    @DELETE("rss")
    suspend fun deleteRss(@Query("url")url: String):Message

    @DELETE("archive")
    suspend fun deleteArchive(@Query("title") title: String):Message

}
