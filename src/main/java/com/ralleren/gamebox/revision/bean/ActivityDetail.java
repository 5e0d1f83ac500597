/*
 * Plain data holder for one activity: numeric id, title, content key, a check value, online and
 * end times, the server's time and an H5 address. Each field is read and written only through its
 * matching getter and setter, with no validation. Unset ints and longs read as 0 and unset strings
 * as null.
 */
package com.ralleren.gamebox.revision.bean;

public class ActivityDetail {

    private int id;

    /**
     * 活动标题
     */
    private String activityName;

    /**
     * 活动内容
     */
    private String activityKey;

    /**
     * onlineDate, endDate and serverTime are stored exactly as set. Nothing here checks their
     * order or converts their units.
     */
    private long onlineDate;

    /**
     * 校验值
     */
    private String antiVerify;

    private long endDate;

    private long serverTime;

    /**
     * H5地址
     */
    private String url;

    //get set

    public String getActivityKey() {
        return activityKey;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAntiVerify() {
        return antiVerify;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getId() {
        return id;
    }

    public long getOnlineDate() {
        return onlineDate;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityKey(String activityKey) {
        this.activityKey = activityKey;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setAntiVerify(String antiVerify) {
        this.antiVerify = antiVerify;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOnlineDate(long onlineDate) {
        this.onlineDate = onlineDate;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
