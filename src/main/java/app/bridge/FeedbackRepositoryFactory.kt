/*
 * Koin definition function that builds a new FeedbackRepository each time it is invoked and
 * ignores the definition parameters.
 */
package app.bridge

import app.update.repository.FeedbackRemoteDataSource
import app.update.repository.FeedbackRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object FeedbackRepositoryFactory : (Scope, DefinitionParameters) -> FeedbackRepository {
    override fun invoke(receiver: Scope, it: DefinitionParameters): FeedbackRepository {
        // Resolves FeedbackRemoteDataSource with no qualifier, the same dependency
        // UpdateRepositoryFactory resolves.
        return FeedbackRepository(
            receiver.get(FeedbackRemoteDataSource::class, null, null)
        )
    }
}
