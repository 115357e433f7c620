/*
 * Retrofit declarations for account endpoints: form-encoded register and login, a multipart avatar
 * upload, the current-user lookup and a token refresh.
 */
package app.network.api

import com.eldavo.task.data.Message
import com.eldavo.task.data.UserMessage
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UserService {
    @FormUrlEncoded
    @POST("users/register")
    suspend fun register(@Field("username") username: String,
             @Field("email") email: String,
            @Field("password") password: String):Message

    @FormUrlEncoded
    @POST("users/login")
    suspend fun login(@Field("username") username: String,
                        @Field("password") password: String):Message

    @Multipart
    @POST("users/avatar")
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part):Message

    @GET("users")
    suspend fun getCurrentUser(): UserMessage

    /**
     * Returns a Call rather than suspending, so AuthInterceptor can execute it synchronously while
     * it holds its lock.
     */
    @GET("users/refresh_token")
    fun refreshToken(): Call<Message>
}
