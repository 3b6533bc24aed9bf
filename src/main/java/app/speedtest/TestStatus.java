package app.speedtest;

/**
 * stage starts at -1, while measurement starts at 0.
 */
public class TestStatus {
    public int measurement;
    public int stage = -1;
}
