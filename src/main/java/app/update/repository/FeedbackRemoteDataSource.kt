/*
 * Sends app config and feedback requests to the remote API and wraps each reply in a Result. A
 * response code of 200 gives Success with the response data. Any other code gives Error holding an
 * IOException built from the server message. Each call makes its own ApiProvider(2).
 */
package app.update.repository

import app.http.headers.ApiProvider
import com.data.bean.AppChannelConfig
import com.data.bean.AppConfig
import com.data.bean.FeedbackRequest
import com.data.bean.Result
import java.io.IOException

class FeedbackRemoteDataSource {
    suspend fun requestUpdate(config: AppConfig): Result<AppChannelConfig> {
        val api = ApiProvider(2).api
        val resp = api.listConfigInfo(config)
        // Only an exact 200 counts as success, so a 201 still becomes Error.
        return if (resp.code == 200){
            Result.Success(resp.data)
        }else{
            Result.Error(IOException("Failed to ${resp.message}"))
        }
    }

    suspend fun requestFeedback(feedback: FeedbackRequest): Result<String> {
        val api = ApiProvider(2).api
        val resp = api.addFeedback(feedback)
        return if (resp.code == 200){
            Result.Success(resp.data)
        }else{
            Result.Error(IOException("Failed to get feedback${resp.message}"))
        }
    }

}
