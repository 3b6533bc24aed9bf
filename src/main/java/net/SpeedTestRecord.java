/*
 * Serializable data holder with public mutable fields and no methods or logic: callers write and
 * read each value directly, and this code fixes no units, ranges or formats for the numbers or the
 * time string.
 */
package net;

import java.io.Serializable;

public class SpeedTestRecord implements Serializable {

    /**
     * ID
     */
    public long id;

    /**
     * 当前信号类型
     */
    public String netType;

    /**
     * 上网名称
     */
    public String netName;

    /**
     * 内部IP地址
     */
    public String innerIp;

    /**
     * 外网IP地址
     */
    public String ip;

    /**
     * 网络延迟
     */
    public int netDelay;

    /**
     * dns延迟
     */
    public int dnsDelay;

    /**
     * 平均速度
     */
    public int averageSpeed;

    /**
     * 最大下载速度
     */
    public int maxSpeed;

    /**
     * 网络等级
     */
    public int rankLevel;

    /**
     * 检测时间
     */
    public String time;


}
