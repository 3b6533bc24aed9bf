/*
 * Passes feedback submission straight to FeedbackRemoteDataSource inside coroutineScope and
 * returns its Result unchanged, adding no caching or mapping.
 */
package app.update.repository

import com.data.bean.FeedbackRequest
import com.data.bean.Result
import kotlinx.coroutines.coroutineScope

class FeedbackRepository(private val feedbackRemoteDataSource: FeedbackRemoteDataSource) {
    suspend fun feedback(feedback: FeedbackRequest): Result<String> {
        val result = coroutineScope { feedbackRemoteDataSource.requestFeedback(feedback) }
        return result
    }
}
