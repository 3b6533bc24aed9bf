/*
 * Adds a suspend extension to ConfigViewModel that fetches update configuration off the main
 * thread and routes the outcome by result type.
 */
package app.feedback

import com.data.bean.AppChannelConfig
import com.data.bean.AppConfig
import com.data.bean.Result
import com.dorreria.ConfigViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util.AppUtils

/*
* 检查更新：成功时发布配置，否则提示已是最新版本
* */
suspend fun ConfigViewModel.getMainUpdate(body: AppConfig) {
    // The repository call runs on the IO dispatcher, and execution then resumes on the caller's
    // context before branching.
    when (val result = withContext(Dispatchers.IO) {
        mainRepository.getUpdate(body)
    }) {
        is Result.Success<AppChannelConfig> -> {
            // postValue works from any thread, and LiveData delivers it to observers on the main
            // thread.
            configLiveData.postValue(result.data)
        }

        else -> {
            // Any result other than Success, including errors, takes this branch.
            AppUtils.show("您已是最新版本")
        }
    }

}
