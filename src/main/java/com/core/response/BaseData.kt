package com.core.response

/** The backend's answer: a code (200 is success), a message, and the data. */
class BaseData<T>(val code: Int, val message: String?, val data: T)
