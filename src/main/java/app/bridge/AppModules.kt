/*
 * Defines Koin dependency modules, one for view models and one for factory-scoped data sources and
 * repositories, and gathers both into one list to be loaded together.
 */
package app.bridge

import com.dorreria.ConfigViewModel
import com.dorreria.FeedbackViewModel
import app.bridge.repository.FeedbackDataSourceFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val viewModelModule = module {
    // get() finds the constructor argument in the Koin graph each time this view model is created.
    viewModel { FeedbackViewModel(get()) }
    viewModel(definition = ConfigViewModelFactory)
}

val appModule = module {
    // Factory definitions build a new instance on every request, so consumers never share one.
    factory(definition = FeedbackDataSourceFactory)
    factory(definition = FeedbackRepositoryFactory)
    factory(definition = UpdateRepositoryFactory)
}

val appModules = listOf(viewModelModule, appModule)
