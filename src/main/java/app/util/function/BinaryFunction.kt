/*
 * Declares a two-argument callback taking and returning untyped, nullable values.
 */
package app.util.function

interface BinaryFunction {
    fun invoke(arg1: Any?, arg2: Any?): Any?
}
