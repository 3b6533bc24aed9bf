/*
 * Serves as a Koin definition function, building a FeedbackRemoteDataSource from nothing but its
 * no-argument constructor.
 */
package app.bridge.repository

import app.update.repository.FeedbackRemoteDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

object FeedbackDataSourceFactory : Function2<Scope, DefinitionParameters, FeedbackRemoteDataSource> {

    /**
     * Both the scope and parameters are ignored, so every invocation returns a new, identically
     * constructed instance.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): FeedbackRemoteDataSource {
        return FeedbackRemoteDataSource()
    }
}
