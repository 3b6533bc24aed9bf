/*
 * Holds nullable version fields; mustUpdate is a string, not a Boolean.
 */
package com.data.bean

class VersionInfo {
    var versionBody: String? = null
    var downloadUrl: String? = null
    var versionId: String? = null
    var mustUpdate: String? = null
}
