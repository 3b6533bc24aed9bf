package app.update.repository

import com.data.bean.FeedbackRequest

// Suspending call that hands the feedback bean to the data source.
suspend fun feedbackCoroutine(
    dataSource: FeedbackRemoteDataSource,
    bean: FeedbackRequest,
) = dataSource.requestFeedback(bean)
