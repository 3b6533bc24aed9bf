/*
 * Pairs a mutable integer code with a mutable enabled flag.
 */
package app.ui.screen.input

class BillOperation(  var code:Int,   var enabled:Boolean)
