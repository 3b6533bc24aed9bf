/*
 * Pairs an Int time with a mutable isCheck flag.
 */
package com.data.bean

class TimedToggle(var time: Int, var isCheck: Boolean)
