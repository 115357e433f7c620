/*
 * Loads the saved User by opening the "User" preferences through AppModule and decoding the
 * "user_info" string, or builds a fresh User when that key is absent.
 */
package app.di

import android.content.Context
import com.eldavo.task.data.User
import com.squareup.moshi.JsonAdapter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserPreferenceLoader : (Scope, DefinitionParameters) -> User {
    override fun invoke(scope: Scope, params: DefinitionParameters): User {
        val prefs = AppModule.providePreferences(scope.get<Context>(), "User")
        // Uses the JsonAdapter for User from the scope to parse the saved string.
        val json = scope.get<JsonAdapter<User>>()
        val saved = prefs.getString("user_info", null)
        // 未保存过用户信息时返回带默认头像的用户
        return if (saved != null) {
            // A stored JSON null makes the !! throw, and malformed text already throws inside
            // fromJson.
            json.fromJson(saved)!!
        } else {
            User(avatar = "https://ae01.alicdn.com/kf/H68ad969a2b134c16b5d45035fc726f9bz.png")
        }
    }
}
