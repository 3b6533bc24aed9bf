package app.update.repository

import com.app.model.FeedbackBean

// Suspending call that hands the feedback bean to the data source.
suspend fun feedbackCoroutine(
    dataSource: FeedbackRemoteDataSource,
    bean: FeedbackBean,
) = dataSource.feedback(bean)
