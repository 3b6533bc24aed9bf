package com.data.bean

/**
 * A generic class that holds either a successful value or an error.
 * @param <T>
 */
sealed class Result<out T : Any> {
    /**
     * 成功状态，带数据
     */
    data class Success<out T : Any>(val data: T) : Result<T>()

    /**
     * 错误状态，带异常
     */
    data class Error(val exception: Exception) : Result<Nothing>()

    /**
     * 错误状态，带错误信息
     */
    data class ErrorMessage(val message: String) : Result<Nothing>()

    /**
     * ErrorMessage prints its bare message, unlike the bracketed form of the other cases; the
     * sealed subclasses make this when exhaustive. Being final, it is also the data classes' own.
     */
    final override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
