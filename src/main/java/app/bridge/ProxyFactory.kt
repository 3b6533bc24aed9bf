/*
 * A Koin definition function that builds a FeatureProxy around the FeatureCallback resolved from
 * the requesting scope.
 */
package app.bridge

import app.core.feature.FeatureCallback
import com.sdk.FeatureProxy
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ProxyFactory : (Scope, DefinitionParameters) -> FeatureProxy {
    /**
     * The definition parameters passed in are not used.
     */
    override fun invoke(receiver: Scope, item: DefinitionParameters): FeatureProxy {
        return FeatureProxy(
            receiver.get<FeatureCallback>(FeatureCallback::class, null, null)
        )
    }
}
