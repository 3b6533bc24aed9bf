/*
 * Declares a no-argument callback returning an untyped, nullable value.
 */
package app.util.function

interface NullaryFunction {
    fun invoke(): Any?
}
