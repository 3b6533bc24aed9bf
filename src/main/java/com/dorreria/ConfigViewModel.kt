package com.dorreria

import app.update.repository.UpdateRepository
import com.data.bean.AppChannelConfig
import app.context.uafaauafa8uafa9uafa9uafaauafa9uafa8uafa7

/**
 * The repository is a constructor argument, so creating this ViewModel needs a factory or
 * injector.
 */
class ConfigViewModel(private val mainRepository: UpdateRepository) : BaseViewModel() {

    val configLiveData = uafaauafa8uafa9uafa9uafaauafa9uafa8uafa7<AppChannelConfig>()
}
