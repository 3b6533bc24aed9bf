/*
 * Mutable holder for one channel configuration record, built from named arguments with defaults.
 */
package com.data.bean

/**
 * Text fields accept null; id defaults to 1, the other numbers to 0.
 */
class AppChannelConfig(
    var appSource: String? = "",
    var channelName: String? = "",
    var configKey: String? = "",
    var configValue: String? = "",
    var createTime: String? = "",
    var deleted: Int = 0,
    var id: Int = 1,
    var lastValues: String? = "",
    var name: String? = "",
    var remark: String? = "",
    var status: Int = 0,
    var type: Int = 0,
    var updateTime: String? = "",
) {
}
