/*
 * All-nullable mirror of CategoryResponse's fields and nesting: DataDTO holds ColsDTO entries,
 * which may hold further ColsDTO lists. Every field starts null except isSelected, which starts
 * false.
 */
package com.data.bean

class CategoryResponseDto {
    var data: DataDTO? = null
    var desc: String? = null
    var more: String? = null
    var px: String? = null
    var retcode: String? = null
    var retdesc: String? = null
    /**
     * A nullable Int lets an absent total be told apart from zero.
     */
    var total: Int? = null

    class DataDTO {
        var id: String? = null
        var name: String? = null
        var type: String? = null
        var cols: List<ColsDTO>? = null

        /**
         * The cols field below uses this same type, so the subcategory tree can go to any depth.
         */
        class ColsDTO {
            var desc: String? = null
            var detimg: String? = null
            var id: String? = null
            var intro: String? = null
            var name: String? = null
            var simg: String? = null
            var targetid: String? = null
            var type: String? = null

            // 子分类
            var cols: List<ColsDTO>? = null

            // 是否选中
            var isSelected = false

        }
    }
}
