/*
 * OkHttp interceptor that adds a bearer token from the shared User to each request and, on a 401,
 * refreshes the token and replays the request. The refresh goes through the UserService held in
 * ApiHolder under a lock on that holder, and the new token is stored in the User and saved as JSON
 * in SharedPreferences. Responses carrying an error header of ignore, refresh_token requests
 * themselves, 401s while no service is set, and failed refreshes all return the original response.
 */
package app.network.api

import android.content.SharedPreferences
import androidx.core.content.edit
import com.eldavo.task.util.log
import com.eldavo.task.data.User
import com.squareup.moshi.JsonAdapter
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val apiHolder: ApiHolder,private val userSharedPreferences:SharedPreferences,private val user: User,private val adapter: JsonAdapter<User>):Interceptor{
    override fun intercept(chain: Interceptor.Chain): Response {
        val request=chain.request()
        val requestBuilder=request.newBuilder()
        // The token actually sent, kept so that a later 401 can tell whether another thread has
        // already refreshed it.
        val sent=user.token
        requestBuilder.header("Authorization",
            "Bearer $sent"
        )
        val response=chain.proceed(requestBuilder.build())
        val errorCheck=response.header("error")?:""
        chain.log("code: ${response.code()}, request: ${chain.request().url()}, api: ${apiHolder.api}")
        return when{
            response.code()==401&&errorCheck!="ignore"&&
                    !chain.request().url().toString().contains("refresh_token")->
                apiHolder.api?.let { synchronized(apiHolder) {
                    // Requests sent together all get a 401: the first refreshes, the others find
                    // the token changed and only replay.
                    if (user.token != sent) {
                        response.close()
                        return chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer ${user.token}").build())
                    }
                    // Synchronous call on the interceptor's thread; skipping refresh_token URLs
                    // above stops this call from triggering a refresh of its own.
                    val res= it.refreshToken().execute()
                    chain.log("head: ${res.body()}")
                    if (res.isSuccessful) {
                        val body = res.body()!!
                        user.token = body.data ?: ""
                        chain.log("get new token")
                        userSharedPreferences.edit {
                            putString("user_info", adapter.toJson(user))
                        }
                        response.close()
                        val newRequest=chain.request().newBuilder()
                        newRequest.header("Authorization",
                            "Bearer ${user.token}")
                        chain.proceed(newRequest.build())
                    }
                    else response
                }
                }?:response
            else-> {
                // Every other response reaches the caller with its own HTTP status.
                response
            }
        }
    }
}
