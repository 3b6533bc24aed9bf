/*
 * Fetches the channel update configuration by passing the AppConfig body to the data source on the
 * IO dispatcher.
 */
package app.update.repository

import com.data.bean.AppChannelConfig
import com.data.bean.AppConfig
import com.data.bean.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateRepository(val mainDatasource: FeedbackRemoteDataSource) {
    suspend fun getUpdate(body: AppConfig): Result<AppChannelConfig> {
        // withContext suspends the caller until the IO-dispatched request returns its result.
        val result = withContext(Dispatchers.IO) {
            mainDatasource.requestUpdate(body)
        }
        return result
    }

}
