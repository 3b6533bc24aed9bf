/*
 * Sends a feedback request on the IO dispatcher and publishes the returned text through
 * feedbackLiveData on success.
 */
package com.dorreria

import app.update.repository.FeedbackRepository
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.data.bean.FeedbackRequest
import com.data.bean.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    val feedbackLiveData = MutableLiveData<String>()

    fun getFeedback(bean: FeedbackRequest) {
        viewModelScope.launch {
            // viewModelScope resumes on the main thread after withContext, so setting value
            // directly below is allowed.
            val it =  withContext(Dispatchers.IO){ feedbackRepository.feedback(bean) }
            // Any non-success result is dropped, leaving feedbackLiveData unchanged.
            when (it) {
                is Result.Success -> feedbackLiveData.value = it.data
                else -> {}
            }
        }
    }
}
