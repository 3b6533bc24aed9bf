package app.speedtest;

import java.text.DecimalFormat;

/**
 * Wraps one speed; toString formats it with two decimals.
 */
public class SpeedValue {

    public final double speed;

    public SpeedValue(double speed) {
        this.speed = speed;
    }

    @Override
    public String toString() {
        return new DecimalFormat("0.00").format(speed);
    }
}
