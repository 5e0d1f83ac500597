package com.ralleren.gamebox.revision.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A message pushed to the user: a plain message or an ad (type), shown as a dialog and in the message centre; jumpType link, game, record or enter says what a tap opens.
 */
public class PushMessage implements Serializable {
    private String id;
    private String type;
    private String title;
    private String content;
    private String iconUrl;
    private String imageUrl;
    private String adImageUrl;
    private String jumpType;
    private String jumpUrl;
    private String jumpGameId;
    private long time;
    private long showTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getJumpGameId() {
        return jumpGameId;
    }

    public void setJumpGameId(String jumpGameId) {
        this.jumpGameId = jumpGameId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /** The message as JSON with the same names as the backend's, for keeping it in preferences. */
    public String toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("id", id);
            o.put("type", type);
            o.put("title", title);
            o.put("content", content);
            o.put("iconUrl", iconUrl);
            o.put("imageUrl", imageUrl);
            o.put("adImageUrl", adImageUrl);
            o.put("jumpType", jumpType);
            o.put("jumpUrl", jumpUrl);
            o.put("jumpGameId", jumpGameId);
            o.put("time", time);
            o.put("showTime", showTime);
            return o.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
