package app.bridge

import com.dorreria.ConfigViewModel
import com.dorreria.FeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Koin's viewModel keeps one instance per ViewModelStoreOwner, surviving configuration changes.
 */
val viewModelModule = module {
    viewModel { FeedbackViewModel() }
    viewModel { ConfigViewModel() }
}

val appModule = module {
}

val appModules = listOf(viewModelModule, appModule)
