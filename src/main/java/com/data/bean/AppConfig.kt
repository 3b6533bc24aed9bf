/*
 * Mutable holder of three nullable strings, each null until assigned.
 */
package com.data.bean

class AppConfig {
    var configKey: String? = null
    var channelName: String? = null
    var appSource: String? = null
}
