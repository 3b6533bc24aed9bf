package app.bridge

import app.update.repository.UpdateRepository
import com.dorreria.ConfigViewModel
import inject.container.core.parameter.ItemContext
import inject.container.core.scope.ReceiverScope

/**
 * Factory for ConfigViewModel; the receiver scope must be able to supply an UpdateRepository.
 */
object ClassLiteralRunnerTwo : (ReceiverScope, ItemContext) -> ConfigViewModel {
    override fun invoke(receiver: ReceiverScope, it: ItemContext): ConfigViewModel {
        return ConfigViewModel(
            receiver.get(UpdateRepository::class, null, null)
        )
    }
}
