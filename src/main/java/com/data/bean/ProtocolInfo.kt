/*
 * Mutable holder with three nullable strings and a nullable Int protocolType.
 */
package com.data.bean

class ProtocolInfo {
    var channel: String? = null
    var protocolUrl: String? = null
    var appSource: String? = null
    var protocolType: Int? = null
}
