package app.callshow.input

/**
 * Declares an object with no members or state.
 */
object CallInputSingleton
