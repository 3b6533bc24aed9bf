/*
 * Registers three Koin bean definitions, for FeatureOwner, FeatureCallback and FeatureDialog, each
 * built by its own factory object. ProxyFactory resolves the FeatureCallback registered here from
 * the scope.
 */
package app.bridge

import app.core.feature.FeatureCallback
import app.core.feature.FeatureDialog
import app.core.feature.FeatureOwner
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Declares the feature components as singletons on the module.
object ReceiverConfigurer : (Module) -> Unit {
    override fun invoke(receiver: Module) {
        val owner = BeanDefinition<FeatureOwner>(null, null, FeatureOwner::class)
        owner.definition = OwnerFactory
        // Kind.Single makes Koin create the instance once and reuse it for every later lookup.
        owner.kind = Kind.Single
        // With both options false, the owner is not created at start-up, and this declaration may
        // not override an existing one.
        receiver.declareDefinition(owner, Options(false, false))

        val callback = BeanDefinition<FeatureCallback>(null, null, FeatureCallback::class)
        callback.definition = CallbackFactory
        callback.kind = Kind.Single
        receiver.declareDefinition(callback, Options(false, false))

        val dialog = BeanDefinition<FeatureDialog>(null, null, FeatureDialog::class)
        dialog.definition = DialogFactory
        dialog.kind = Kind.Single
        receiver.declareDefinition(dialog, Options(false, false))
    }
}
