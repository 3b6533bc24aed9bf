package app.speedtest;

/**
 * lastError starts at -1, while code starts at 0.
 */
public class TestStatus {
    public int code;
    public int lastError = -1;
}
