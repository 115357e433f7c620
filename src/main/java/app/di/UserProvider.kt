package app.di

import com.eldavo.task.data.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserProvider : (Scope, DefinitionParameters) -> JsonAdapter<User> {
    override fun invoke(p1: Scope, params: DefinitionParameters): JsonAdapter<User> {
        // Resolves the locator, then asks it for User by Java class; the adapter is typed for User.
        val serviceLocator = p1.get<Moshi>(Moshi::class, null, null)
        return serviceLocator.adapter(User::class.java)
    }
}
