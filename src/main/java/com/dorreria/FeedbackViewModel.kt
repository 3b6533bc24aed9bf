package com.dorreria

import app.update.repository.FeedbackRepository
import androidx.lifecycle.MutableLiveData

/**
 * The constructor needs a repository, so the default ViewModel provider cannot create this class.
 */
class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackLiveData = MutableLiveData<String>()
}
