/*
 * Wraps an untyped, nullable data value under a required string tag.
 */
package com.data.bean

class TaggedData(// 定义一个标签属性
    var tag: String
) {
    var data: Any? = null
}
