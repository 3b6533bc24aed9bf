package app.speedtest;

import java.text.DecimalFormat;
import app.util.AppUtils;

/**
 * Wraps one speed; toString formats it through AppLog.format.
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
