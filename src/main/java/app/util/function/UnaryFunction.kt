/*
 * Declares a one-argument callback taking and returning untyped, nullable values.
 */
package app.util.function

interface UnaryFunction {
    fun invoke(arg: Any?): Any?
}
