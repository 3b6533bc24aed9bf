/*
 * Measures download throughput by fetching a configurable URL over a plain socket with a
 * hand-written HTTP GET and timing the bytes as they arrive. run resets the shared
 * NetworkSpeedInfo and then makes up to retryCount attempts. Each read loop records segment
 * samples and a current speed into result, stops at size or time limits, and finally asks
 * computeSpeed for avgSpeed. Once cancelled or stopped is set, both the read loop and the retry
 * loop end.
 */
package app.speedtest;

import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;

public class SpeedTestTask implements Runnable {
    public NetworkSpeedInfo result = new NetworkSpeedInfo();
    public int retryCount = 3;
    public boolean cancelled;
    public boolean stopped;

    @Override
    public void run() {
        // Resetting here lets the same task run again without samples from an earlier run mixing
        // in.
        result.speed = 0;
        result.avgSpeed = 0;
        result.hadFinishedBytes = 0L;
        result.tmpDurList = new ArrayList<>();
        result.tmpBytesList = new ArrayList<>();
        cancelled = false;
        stopped = false;
        // Attempts share result without resetting it. A download that fails, or that reaches end
        // of stream without hitting a limit, therefore lets the next attempt add to the same byte
        // count and lists.
        for (int i = 0; i < retryCount && !cancelled && !stopped; ++i) {
            Socket socket = null;
            InputStream stream = null;
            BufferedWriter bw = null;
            try {
                // The file is a setting, "app.speed.url", whose default is the one named here.
                String address = System.getProperty("app.speed.url", "http://static.iqiyi.com/ext/common/IQIYIsetup_appstore.exe");
                URL url = new URL(address);
                String host = url.getHost();
                // Only the URL's host and port are used to connect, with port 80 assumed when the
                // URL gives none.
                InetSocketAddress socketAddress = new InetSocketAddress(host, url.getPort() == -1 ? 80 : url.getPort());
                socket = new Socket();
                socket.connect(socketAddress, 5000);
                // 缓冲区设置大一点
                socket.setReceiveBufferSize(4*1000*1024);
                socket.setSoTimeout(5000);
                bw = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream()));
                // The request line carries the full URL, and Connection: close has the server end
                // the stream after the body, which is what lets read return -1.
                bw.write("GET " + address + " HTTP/1.1\r\n");
                bw.write("Host: " + host + "\r\n");
                bw.write("Connection: close \r\n");
                bw.write("User-Agent: Mozilla/5.0 (Windows NT 6.3; rv:36.0) Gecko/20100101 Firefox/36.0 \r\n");
                bw.write("\r\n");
                bw.flush();
                stream = socket.getInputStream();
                // Timing starts once the request is sent, and the bytes counted from here on
                // include the response headers.
                long startTime = System.currentTimeMillis();
                byte[] buffer = new byte[10*1024];
                int len;
                long lastSpeedDuration = 0L;
                long tmpFinishedBytes = 0L;
                long tmpStartTime = startTime;
                long tmpDuration = 0;
                long tmpNow;
                int segmentReads = 0;
                // 读取的数据超过4M时, 如果已用时超过8s则停止测速
                boolean hasCheckFileSize = false;
                while ((len = stream.read(buffer)) != -1 && !cancelled && !stopped) {
                    tmpNow = System.currentTimeMillis();
                    segmentReads++;
                    tmpFinishedBytes += len;
                    result.hadFinishedBytes += len;

                    // 每累计100K或读取超过20次, 记录一次分段速度
                    if (tmpFinishedBytes >= 100*1024 || segmentReads > 20) {
                        // Duration runs from the previous segment boundary. A segment that ends in
                        // the same millisecond gets 0, so its bytes stay out of the lists but are
                        // still counted in hadFinishedBytes.
                        tmpDuration = tmpNow - tmpStartTime;
                        if (tmpDuration > 0) {
                            result.tmpBytesList.add(tmpFinishedBytes);
                            result.tmpDurList.add(tmpDuration);
                            // lastSpeedDuration holds the duration of the segment that last set speed.
                            // A segment shorter than a tenth of that duration does not replace
                            // speed.
                            if (lastSpeedDuration <= 0 || tmpDuration >= lastSpeedDuration/10) {
                                lastSpeedDuration = tmpDuration;

                                // Speed of this segment alone: 102400 bytes in 80 ms gives
                                // 102400*1000/(80*1024) = 1250 KB/s.
                                result.speed = tmpFinishedBytes * 1000 / (tmpDuration * 1024);
                            }
                        }
                        tmpStartTime = tmpNow;
                        segmentReads = 0;
                        tmpFinishedBytes = 0;
                    }

                    if (!hasCheckFileSize && result.hadFinishedBytes > 4*1024*1024) {
                        hasCheckFileSize = true;
                        // Checked only once, when the total first passes 4 MB. Elapsed time is
                        // truncated to whole seconds, so the test stops only at 9 s or more.
                        long sec = (tmpNow - startTime) / 1000L;
                        if (sec > 8) {
                            stopped = true;
                            break;
                        }
                    }
                    if (result.hadFinishedBytes > 100*1024*1024) {
                        // 超过100M 不测速了
                        stopped = true;
                        break;
                    }
                    // Because of the whole-second division, this cap fires from 11 s of elapsed
                    // time.
                    if ((tmpNow - startTime)/1000L > 10) {
                        stopped = true;
                        break;
                    }
                    if (cancelled) {
                        break;
                    }
                }
                // Skipped when under 1 KB has arrived; a result of -1 from computeSpeed keeps the
                // previous avgSpeed.
                if (result.hadFinishedBytes >= 1024
                        && System.currentTimeMillis() - startTime > 0) {
                    long avgSpeed = result.computeSpeed();
                    if (avgSpeed != -1) {
                        result.avgSpeed = avgSpeed;
                    }
                }
            } catch (Exception e) {
                // Connect, write, timeout and parse failures all land here, and the loop then
                // moves to the next attempt.
                e.printStackTrace();
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (bw != null) {
                        bw.close();
                    }
                    if (socket != null) {
                        socket.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
