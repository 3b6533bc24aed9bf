/*
 * Measures round-trip latency by running the system ping command with three echo requests against
 * a configurable host. It then parses the average from the summary line into latency, in whole
 * milliseconds.
 */
package app.speedtest;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class PingTask implements Runnable {
    /**
     * Stays -1 when no summary line is found or when running or parsing throws.
     */
    public int latency = -1;

    public PingTask(BaseVideoAdapter adapter) {
    }

    @Override
    public void run() {
        try {
            // The host is a setting, "app.ping.host", whose default is the one named here.
            Process p = Runtime.getRuntime().exec("ping -c 3 " + System.getProperty("app.ping.host", "www.baidu.com"));

            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String avgLine = null;
            String line;

            // Reading stops at the first line containing "avg", which is normally the summary that
            // ping prints after its last reply.
            while ((line = in.readLine()) != null) {
                if (line.contains("avg")) {
                    avgLine = line;
                    break;
                }
            }
            in.close();
            p.destroy();

            if (null != avgLine) {
                // Takes the integer part of the value after the first '/' at or past index 20. For
                // "rtt min/avg/max/mdev = 23.456/25.789/28.012/1.234 ms" that slash comes just
                // before 25.789, so latency becomes 25.
                int startIndex = avgLine.indexOf("/", 20);
                int endIndex = avgLine.indexOf(".", startIndex);
                this.latency = Integer.parseInt(avgLine.substring(startIndex + 1, endIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
