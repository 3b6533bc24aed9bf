package app.bridge

import app.update.repository.FeedbackRemoteDataSource
import app.update.repository.UpdateRepository
import inject.container.core.parameter.ItemContext
import inject.container.core.scope.ReceiverScope

/**
 * Like ClassLiteralRunner, resolves FeedbackRemoteDataSource from the scope; each invoke creates a
 * new UpdateRepository.
 */
object ClassLiteralRunnerThree : (ReceiverScope, ItemContext) -> UpdateRepository {
    override fun invoke(receiver: ReceiverScope, it: ItemContext): UpdateRepository {
        return UpdateRepository(
            receiver.get(FeedbackRemoteDataSource::class, null, null)
        )
    }
}
