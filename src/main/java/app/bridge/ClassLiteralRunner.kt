package app.bridge

import app.update.repository.FeedbackRemoteDataSource
import app.update.repository.FeedbackRepository
import inject.container.core.parameter.ItemContext
import inject.container.core.scope.ReceiverScope

/**
 * Factory for FeedbackRepository; each invoke builds a new instance from the scope's
 * FeedbackRemoteDataSource.
 */
object ClassLiteralRunner : (ReceiverScope, ItemContext) -> FeedbackRepository {
    override fun invoke(receiver: ReceiverScope, it: ItemContext): FeedbackRepository {
        return FeedbackRepository(
            receiver.get(FeedbackRemoteDataSource::class, null, null)
        )
    }
}
