package app.bridge.repository

import app.update.repository.FeedbackRemoteDataSource
import framework.core.definition.scope.ReceiverScope
import framework.core.definition.parameter.ItemContext

object BackClickListener : Function2<ReceiverScope, ItemContext, FeedbackRemoteDataSource> {

    /**
     * Both arguments are ignored, and each call builds a new, unshared instance.
     */
    override fun invoke(p1: ReceiverScope, p2: ItemContext): FeedbackRemoteDataSource {
        return FeedbackRemoteDataSource()
    }
}
