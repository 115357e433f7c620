/*
 * Creates the OkHttpClient with 10-second connect, read and write timeouts and one
 * AuthInterceptor, which every request passes through.
 */
package app.di

import app.network.api.AuthInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object OkHttpClientProvider : (Scope, DefinitionParameters) -> OkHttpClient {
    override fun invoke(scope: Scope, params: DefinitionParameters): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(10, TimeUnit.SECONDS)
            writeTimeout(10, TimeUnit.SECONDS)
            // Three arguments are resolved by type and the second by the "User" qualifier, so all
            // of them must be registered before the client is built.
            addInterceptor(
                AuthInterceptor(
                    scope.get(),
                    scope.get(named("User")),
                    scope.get(),
                    scope.get()
                )
            )
        }
        return builder.build()
    }
}
