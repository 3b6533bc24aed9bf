/*
 * Koin definition function that builds a new ConfigViewModel each time it is invoked and ignores
 * the definition parameters.
 */
package app.bridge

import app.update.repository.UpdateRepository
import com.dorreria.ConfigViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ConfigViewModelFactory : (Scope, DefinitionParameters) -> ConfigViewModel {
    override fun invoke(receiver: Scope, it: DefinitionParameters): ConfigViewModel {
        // Needs an unqualified UpdateRepository definition reachable from the receiver scope.
        return ConfigViewModel(
            receiver.get(UpdateRepository::class, null, null)
        )
    }
}
