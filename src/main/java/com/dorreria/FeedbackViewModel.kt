package com.dorreria

import app.update.repository.FeedbackRepository
import app.context.uafaauafa8uafa9uafa9uafaauafa9uafa8uafa7

/**
 * The constructor needs a repository, so the default ViewModel provider cannot create this class.
 */
class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackLiveData = uafaauafa8uafa9uafa9uafaauafa9uafa8uafa7<String>()
}
