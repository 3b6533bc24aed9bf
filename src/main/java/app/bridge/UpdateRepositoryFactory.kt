package app.bridge

import app.update.repository.FeedbackRemoteDataSource
import app.update.repository.UpdateRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Like FeedbackRepositoryFactory, resolves FeedbackRemoteDataSource from the scope; each invoke creates a
 * new UpdateRepository.
 */
object UpdateRepositoryFactory : (Scope, DefinitionParameters) -> UpdateRepository {
    override fun invoke(receiver: Scope, it: DefinitionParameters): UpdateRepository {
        // This gets its own FeedbackRemoteDataSource, not the one a FeedbackRepository holds,
        // since appModule registers it as a factory.
        return UpdateRepository(
            receiver.get(FeedbackRemoteDataSource::class, null, null)
        )
    }
}
