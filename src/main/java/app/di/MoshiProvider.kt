package app.di

import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * No adapters or factories are registered, so only Moshi's built-in handling applies.
 */
object MoshiProvider : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(scope: Scope, params: DefinitionParameters): Moshi {
        // Each call builds a fresh Moshi, so every resolution gets a new instance.
        return Moshi.Builder().build()
    }
}
