/*
 * Fetches agreement settings from the API and saves each known agreement's URL under a fixed key
 * through AppUtils.put. A thrown request, a non-200 code or null data returns without writing
 * anything.
 */
package app.agreement.data

import app.http.headers.ApiProvider
import app.util.AppUtils

class AgreementListContinuation {

    suspend fun load() {
        val response = try {
            ApiProvider(2).api.getConfig()
        } catch (e: Exception) {
            return
        }

        // Exceptions raised while reading items or storing URLs are caught too, so no Exception
        // escapes load.
        try {
            if (response.code != 200 || response.data == null) {
                return
            }

            // Protocol types 1, 2, 7 and 8 each map to their own agreement key
            response.data.forEach { item ->
                if (item?.protocolType == 1) {
                    // Null items and unlisted types match no branch; a type appearing twice is put
                    // twice, in list order.
                    AppUtils.put("privacy_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 2) {
                    AppUtils.put("user_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 7) {
                    AppUtils.put("sdk_list_agreement", item.protocolUrl)
                }
                if (item?.protocolType == 8) {
                    AppUtils.put("detailed_list_agreement", item.protocolUrl)
                }
            }
        } catch (e: Exception) {
        }
    }
}
