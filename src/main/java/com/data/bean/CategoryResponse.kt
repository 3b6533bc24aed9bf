/*
 * Non-null response tree in which Data holds a list of Col entries, and each Col may hold its own
 * Col list, so the nesting can go to any depth.
 */
package com.data.bean

class CategoryResponse(
    var data: Data,
    var desc: String,
    var more: String,
    var px: String,
    var retcode: String,
    var retdesc: String,
    var total: Int
) {
    class Data(
        var cols: List<Col>,
        var id: String,
        var name: String,
        var type: String
    ) {
        /**
         * Only isSelected (default false) and cols (default null) may be left out when
         * constructing; a null cols means the entry has no children.
         */
        class Col(
            var desc: String,
            var detimg: String,
            var id: String,
            var intro: String,
            var name: String,
            var simg: String,
            var targetid: String,
            var type: String,
            var isSelected: Boolean = false,
            var cols: List<Col>? = null
        )
    }


}
