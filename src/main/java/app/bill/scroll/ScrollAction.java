/*
 * Marker interface with no methods, so implementing it adds no behavior.
 */
package app.bill.scroll;

public interface ScrollAction {
}
