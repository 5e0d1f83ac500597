/*
 * Holds the newest message id and an unread flag, and renders both as a small JSON-shaped string.
 */
package com.ralleren.gamebox.revision.bean;

//最新消息信息
public class LatestMessage {

    private String latestMessageId;//最大消息ID
    private int hasRead;//是否包含未读消息  0：无  1：有

    public int getHasRead() {
        return hasRead;
    }

    public String getLatestMessageId() {
        return latestMessageId;
    }

    public void setHasRead(int hasRead) {
        this.hasRead = hasRead;
    }

    public void setLatestMessageId(String latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    @Override
    public String toString() {
        // Concatenates the fields without escaping: latestMessageId "42" with hasRead 1 gives
        // {"latestMessageId":"42","hasRead":1}, and a null id appears as the quoted text null.
        return "{" +
                "\"latestMessageId\":\"" + latestMessageId + "\"" +
                ",\"hasRead\":" + hasRead +
                '}';
    }
}
