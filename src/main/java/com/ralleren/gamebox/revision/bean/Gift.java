/*
 * Describes a single gift: its id and name, tips and condition text, a begin/end time window, the
 * owning gameId and icon, and its list of GiftItem entries. It also records the obtaining side:
 * obtainId, obtainStatus, obtainTime and cardCode. Every member is a plain field with a getter and
 * setter, and nothing here cross-checks them.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;
import java.util.List;

public class Gift implements Serializable {

    private String id;
    private String name;
    private String tips;
    /**
     * beginTime and endTime are longs whose unit and epoch come from whoever fills them; nothing
     * in this class requires beginTime to be at most endTime.
     */
    private long beginTime;
    private long endTime;
    private String gameId;
    private String iconUrl;
    private String condition;

    /**
     * Returns the stored list reference itself, which is null until setItems is called; the items
     * field is declared below these accessors, which Java allows.
     */
    public List<GiftItem> getItems() {
        return items;
    }

    public void setItems(List<GiftItem> items) {
        this.items = items;
    }

    private List<GiftItem> items;
    private long createTime;
    private String obtainId;
    /**
     * A bare int with no constants defined here; its meaning comes from whoever sets it, and it
     * defaults to 0.
     */
    private int obtainStatus;
    private long obtainTime;
    /**
     * Stays null until setCardCode is called; no other member reads or derives it.
     */
    private String cardCode;

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getObtainId() {
        return obtainId;
    }

    public void setObtainId(String obtainId) {
        this.obtainId = obtainId;
    }

    public int getObtainStatus() {
        return obtainStatus;
    }

    public void setObtainStatus(int obtainStatus) {
        this.obtainStatus = obtainStatus;
    }

    public long getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(long obtainTime) {
        this.obtainTime = obtainTime;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }
}
