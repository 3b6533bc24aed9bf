package com.dorreria

import app.feedback.getMainUpdate
import app.update.repository.UpdateRepository
import com.data.bean.AppConfig
import com.data.bean.AppChannelConfig
import androidx.lifecycle.MutableLiveData

/**
 * The repository is a constructor argument, so creating this ViewModel needs a factory or
 * injector.
 */
class ConfigViewModel(val mainRepository: UpdateRepository) : BaseViewModel() {

    val configLiveData = MutableLiveData<AppChannelConfig>()

    /** Asks the backend for the version config; the answer arrives in configLiveData. */
    fun checkVersion(body: AppConfig) = launchUI { getMainUpdate(body) }
}
