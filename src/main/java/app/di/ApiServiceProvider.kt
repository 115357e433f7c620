/*
 * Gets the Retrofit registered under the "api_retrofit" qualifier from the Koin scope and lets it
 * create the ApiService implementation.
 */
package app.di

import app.network.api.ApiService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object ApiServiceProvider : (Scope, DefinitionParameters) -> ApiService {
    override fun invoke(scope: Scope, params: DefinitionParameters): ApiService =
        scope.get<Retrofit>(named("api_retrofit"))
            .create(ApiService::class.java)
}
