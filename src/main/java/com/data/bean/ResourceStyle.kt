/*
 * Pairs two Int values, style and resource, with a mutable isCheck flag.
 */
package com.data.bean

class ResourceStyle(var style: Int,var resource:Int, var isCheck: Boolean)
