package app.bridge

import com.dorreria.ConfigViewModel
import com.dorreria.FeedbackViewModel
import app.bridge.repository.BackClickListener
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin's viewModel keeps one instance per ViewModelStoreOwner, surviving configuration changes.
 */
val viewModelModule = module {
    viewModel { FeedbackViewModel(get()) }
    viewModel(definition = ClassLiteralRunnerTwo)
}

val appModule = module {
    factory(definition = BackClickListener)
    factory(definition = ClassLiteralRunner)
    factory(definition = ClassLiteralRunnerThree)
}

val appModules = listOf(viewModelModule, appModule)
