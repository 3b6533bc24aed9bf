/*
 * Separate singleton no-op function object; invoking it just returns Unit.
 */
package com.syvaro.uiksjdjd.josmdms

object UnitProviderAlt : () -> Unit {

    override operator fun invoke() = Unit
}
