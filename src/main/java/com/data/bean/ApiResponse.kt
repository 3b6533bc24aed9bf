/*
 * Mutable response holder with an Int code, defaulting to zero, and nullable nested fields.
 */
package com.data.bean

class ApiResponse {
    var code: Int? = 0
    var data: DataDTO? = null

    class DataDTO {
        var city: String? = null
        var province: String? = null
        var sp: String? = null
    }
}
