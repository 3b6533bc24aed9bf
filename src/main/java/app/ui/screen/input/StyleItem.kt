package app.ui.screen.input

/**
 * imageRes is passed to setImageResource, so it must be a drawable resource ID.
 */
class StyleItem(var id:Int ,  var imageRes:Int,var showBadge:Boolean){
    // imageRes 图片资源 
    // showBadge 是否显示 tv_tag
}
