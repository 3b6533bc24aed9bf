package app.http.headers

/**
 * 描述 : API异常处理类
 */
class ApiException(
    var code: Int,
    override var message: String
) : RuntimeException()
