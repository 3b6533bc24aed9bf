/*
 * Declares remote endpoints as suspend Retrofit calls, each resolved against the client's base URL
 * and returning the decoded response body. GET calls send their map entries as query parameters,
 * and POST calls encode the given object as the request body.
 */
package app.http.headers

import com.core.response.BaseData
import com.data.bean.ApiResponse
import com.data.bean.AppChannelConfig
import com.data.bean.AppConfig
import com.data.bean.FeedbackRequest
import com.data.bean.ProtocolInfo
import com.data.bean.SearchResponse
import com.data.bean.CategoryResponseDto
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface RemoteApi {
    /**
     * Each map entry becomes one query parameter, with its value converted to a string by
     * Retrofit.
     */
    @GET("phonearea.php")
    suspend fun getPhoneArea(
        @QueryMap params: MutableMap<String, Any>
    ): ApiResponse

    @GET("p/q_colres_vr")
    suspend fun queryColRes(
        @QueryMap params: MutableMap<String, Any>
    ): SearchResponse

   /**
    * The config object is encoded by the converter registered on the Retrofit instance.
    */
   @POST("ntyyap/agmbrv/configInfo/list.json")
    suspend fun listConfigInfo(
        @Body query: AppConfig
    ): BaseData<AppChannelConfig>

    /**
     * 查询订阅
     */
    @GET("p/q_col_sub")
    suspend fun querySubscription(
        @QueryMap params: MutableMap<String, Any>
    ): CategoryResponseDto

    /**
     * 添加意见反馈
     */
    @POST("ntyyap/agmbrv/feedback/add.json")
    suspend fun addFeedback(
        @Body query: FeedbackRequest
    ): BaseData<String>

    //获取协议云控数据
    @POST("ntyyap/agmbrv/protocol/config/getConfig.json")
    suspend fun getConfig(
    ): BaseData<List<ProtocolInfo>>
}
