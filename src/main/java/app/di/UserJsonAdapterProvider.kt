package app.di

import com.eldavo.task.data.User
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UserJsonAdapterProvider : (Scope, DefinitionParameters) -> JsonAdapter<User> {
    override fun invoke(scope: Scope, params: DefinitionParameters): JsonAdapter<User> {
        // Resolves Moshi, then asks it for User by Java class; the adapter is typed for User.
        val moshi = scope.get<Moshi>()
        // Moshi looks up or builds the User adapter at this call and throws if it cannot handle
        // the type.
        return moshi.adapter(User::class.java)
    }
}
