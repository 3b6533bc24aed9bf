/*
 * Declares an empty class, whose instance the PingTask constructor accepts.
 */
package app.speedtest;

public class BaseVideoAdapter {
}
