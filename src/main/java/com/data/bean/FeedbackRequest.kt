/*
 * Mutable request fields, all nullable strings except feedbackType, which defaults to 1.
 */
package com.data.bean

class FeedbackRequest {
    var deviceId: String? = null
    var feedbackType: Int = 1
    var contactInformation: String? = null
    var content: String? = null
    var appVersion: String? = null
    var appSource: String? = null
}
