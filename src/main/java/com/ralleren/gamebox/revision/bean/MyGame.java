/*
 * Holds two GameDetail lists, my and rec, together with a featured int and a lastPlayTime long,
 * all through plain getters and setters.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class MyGame {

    private int featured;
    /**
     * Stored as a long, unlike the int lastPlayTime in RecommdBean.DataBean, so values beyond the
     * int range fit here.
     */
    private long lastPlayTime;
    private List<GameDetail> my;
    private List<GameDetail> rec;

    public int getFeatured() {
        return featured;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public List<GameDetail> getMy() {
        return my;
    }

    public List<GameDetail> getRec() {
        return rec;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setMy(List<GameDetail> my) {
        this.my = my;
    }

    public void setRec(List<GameDetail> rec) {
        this.rec = rec;
    }

}
