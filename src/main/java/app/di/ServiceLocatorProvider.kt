package app.di

import com.squareup.moshi.Moshi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ServiceLocatorProvider : (Scope, DefinitionParameters) -> Moshi {
    override fun invoke(p1: Scope, params: DefinitionParameters): Moshi {
        // Each call builds a fresh default config, so every resolution gets a new locator.
        val defaultConfig = Moshi.Builder()
        return defaultConfig.build()
    }
}
