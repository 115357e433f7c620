package app.di

import android.content.Context
import com.eldavo.task.data.User
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import ua74.ud3a.ue8d.ue08_2

object UserPreferenceLoader : (Scope, DefinitionParameters) -> User {
    override fun invoke(scope: Scope, params: DefinitionParameters): User {
        val prefs = AppModule.providePreferences(scope.get<Context>(), "User")
        // Uses the ue08_2 instance for User from the scope to parse the saved string.
        val json = scope.get<ue08_2<User>>()
        val saved = prefs.getString("user_info", null)
        // 未保存过用户信息时返回带默认头像的用户
        return if (saved != null) {
            // Throws if stored text parses to null, so a corrupt user_info value fails here.
            json.ຍ(saved)!!
        } else {
            User(avatar = "https://ae01.alicdn.com/kf/H68ad969a2b134c16b5d45035fc726f9bz.png")
        }
    }
}
