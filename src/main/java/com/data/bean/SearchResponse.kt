/*
 * Mutable search result holding status strings, a total and a nullable list of entries, each with
 * nested video variants and song details; all fields are nullable.
 */
package com.data.bean

class SearchResponse {
    var retcode: String? = null
    var retdesc: String? = null
    var desc: String? = null
    /**
     * total is the only numeric field; the sizes, widths and durations below stay strings.
     */
    var total: Int? = null
    var px: String? = null
    var more: String? = null
    var data: List<DataDTO>? = null

    class DataDTO {
        var id: String? = null
        var url: String? = null
        var pvurl: String? = null
        var width: String? = null
        var height: String? = null
        var labels: List<String>? = null
        var duration: String? = null
        var size: String? = null
        var tp: String? = null
        var seton: String? = null
        var charge: String? = null
        var price: String? = null
        /**
         * Nested list of video variants, each with its own size, dimensions and url.
         */
        var videos: List<VideosDTO>? = null
        var nm: String? = null
        var song: SongDTO? = null
        /**
         * Starts as false instead of null, unlike every other field here.
         */
        var isSelected: Boolean? = false // 自定义扩展的属性

        class VideosDTO {
            var size: String? = null
            var width: String? = null
            var url: String? = null
            var height: String? = null
        }

        class SongDTO {
            var singer: String? = null
            var name: String? = null
        }
    }
}
