package com.dorreria

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.data.bean.FeedbackBean
import com.data.bean.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FeedbackViewModel : ViewModel() {
    fun getFeedback(bean: FeedbackBean) {
        viewModelScope.launch {
            val it =  withContext(Dispatchers.IO){ feedbackRepository.remoteDataSource(bean) }
            // Only Success updates the LiveData, assigned back on the main thread; other results
            // are ignored.
            when (it) {
                is Result.Success -> feedbackLiveData.value = it.data
            }
        }
    }
}
