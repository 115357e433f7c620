/*
 * Koin definition that ignores its scope and parameters and builds a new ApiHolder on each call.
 */
package app.di

import app.network.api.ApiHolder
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ApiHolderProvider : (Scope, DefinitionParameters) -> ApiHolder {
    override fun invoke(scope: Scope, params: DefinitionParameters): ApiHolder {
        return ApiHolder()
    }
}
