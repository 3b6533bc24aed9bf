/*
 * Holds the figures from one download test, in kilobytes per second, along with the byte counts
 * and millisecond durations of each segment, which SpeedTestTask fills in parallel lists.
 * computeSpeed turns those two lists into a final figure: it drops the first third of the
 * segments, averages the rest, and then picks from the segments that lie close above that average.
 */
package app.speedtest;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


public class NetworkSpeedInfo {
    /**
     * Volatile, so a write from the measuring thread is visible to any thread reading the speed.
     */
    public volatile long speed = 0L;
    public volatile long avgSpeed = 0L;
    public long hadFinishedBytes = 0L;
    public List<Long> tmpDurList;
    public List<Long> tmpBytesList;

    @Override
    public String toString() {
        return new StringBuilder("NetworkSpeedInfo{speed=")
                .append(speed).append(", avgSpeed=").append(avgSpeed)
                .append(", hadFinishedBytes=").append(hadFinishedBytes).append(", tmpDurList=").append(tmpDurList)
                .append(", tmpBytesList=").append(tmpBytesList).append('}').toString();
    }

    /**
     * Both lists must be non-null, and index i in each must describe the same segment. Returns -1
     * when the kept segments add up to zero duration, which includes the case of empty lists.
     */
    public long computeSpeed() {
        long totalBytes = 0L;
        // 取后2/3的数据计算平均速度
        int beg = tmpBytesList.size() / 3;
        for (int i = beg; i < tmpBytesList.size(); ++i) {
            totalBytes += tmpBytesList.get(i);
        }
        long totalDur = 0L;
        for (int i = beg; i < tmpDurList.size(); ++i) {
            totalDur += tmpDurList.get(i);
        }
        long avgSpeed;
        if (totalDur == 0L) {
            avgSpeed = -1L;
        } else {
            // Converts bytes and milliseconds to KB/s: 204800 bytes over 200 ms gives
            // 204800*1000/(200*1024) = 1000.
            avgSpeed = (totalBytes * 1000) / (totalDur * 1024);
        }
        long fastestSpeed = -1L;
        if (avgSpeed == -1L) {
            return fastestSpeed;
        }
        
        List<Long> speedList = new ArrayList<>();
        for (int i = 0; i < tmpDurList.size(); ++i) {
            long dur = tmpDurList.get(i);
            long bytes = tmpBytesList.get(i);
            if (dur <= 0) {
                continue;
            }
            long segmentSpeed = (bytes * 1000) / (dur * 1024);
            // With avgSpeed at 1000, only segment speeds from 1001 to 1399 qualify.
            if (segmentSpeed > avgSpeed && segmentSpeed < avgSpeed*1.4) {
                // 只保留介于平均速度和其1.4倍之间的分段速度
                speedList.add(segmentSpeed);
            }
        }
        Collections.sort(speedList);
        int size = speedList.size();
        // The list is sorted ascending, so index size-10 is the tenth-largest kept speed; with 10
        // or fewer kept, avgSpeed is returned.
        if (size > 10) {
            // 取倒数第10个作为最快的速度
            return speedList.get(size - 10);
        } else if (size > 1) {
            speedList.get(0);
        }
        return avgSpeed;
    }
}
