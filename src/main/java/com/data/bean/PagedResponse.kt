/*
 * Page of results with a count and status strings; every field except the data list is non-null
 * and must be passed in.
 */
package com.data.bean

class PagedResponse(
    var data: List<Data>?,
    var desc: String,
    var retcode: String,
    var retdesc: String,
    var total: Int,
    var px: String,
    var more: String
) {
    /**
     * Every field is a required constructor argument, so callers must supply isPlaying as well.
     */
    class Data(
        var audiourl: String,
        var aword: String,
        var charge: String,
        var duration: String,
        var icon: String,
        var id: String,
        var imgurl: String,
        var listencount: String,
        var mp3sz: String,
        var singer: String,
        var tfns: String,
        var title: String,
        var isPlaying: Boolean // 自定义属性
    )
}
