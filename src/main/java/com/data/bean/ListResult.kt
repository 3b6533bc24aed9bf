/*
 * Result holder with nullable fields that all default to null, so it can be built with no
 * arguments.
 */
package com.data.bean

class ListResult(
    var data: List<String>? = null, var desc: String? = null, var retcode: String? = null,
    var retdesc: String? = null
)
