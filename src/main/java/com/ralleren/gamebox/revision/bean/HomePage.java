/*
 * Groups the home page content into separate named lists of GameDetail, each exposed through a
 * plain getter and setter. No member reads another, and the setters store the given list reference
 * without copying it. A list that was never set stays null, so callers must check each one before
 * iterating it. Nothing here removes duplicates across lists, so the same GameDetail may appear in
 * several sections.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class HomePage {
    /**
     * Each of these lists is independent, and an empty list and an absent (null) list are both
     * possible values.
     */
    private List<GameDetail> rmsy;
    private List<GameDetail> mobileGame;
    private List<GameDetail> h5Game;
    private List<GameDetail> video;
    private List<GameDetail> hot;
    private List<GameDetail> action;
    private List<GameDetail> casualGame;
    private List<GameDetail> today;
    private List<GameDetail> history;
    private List<GameDetail> ordinary;
    private List<GameDetail> boutique;
    /**
     * These three video lists are separate fields from video above; nothing here derives one from
     * the others.
     */
    private List<GameDetail> mobileGameVideo;
    private List<GameDetail> casualGameVideo;
    private List<GameDetail> h5GameVideo;
    private List<GameDetail> kxd;
    private List<GameDetail> recommend;

    /**
     * Returns the stored reference directly, so changes made to the returned list are visible
     * through this object.
     */
    public List<GameDetail> getRmsy() {
        return rmsy;
    }

    public void setRmsy(List<GameDetail> rmsy) {
        this.rmsy = rmsy;
    }

    public List<GameDetail> getMobileGame() {
        return mobileGame;
    }

    public void setMobileGame(List<GameDetail> mobileGame) {
        this.mobileGame = mobileGame;
    }

    public List<GameDetail> getH5Game() {
        return h5Game;
    }

    public void setH5Game(List<GameDetail> h5Game) {
        this.h5Game = h5Game;
    }

    public List<GameDetail> getVideo() {
        return video;
    }

    public void setVideo(List<GameDetail> video) {
        this.video = video;
    }

    public List<GameDetail> getHot() {
        return hot;
    }

    public void setHot(List<GameDetail> hot) {
        this.hot = hot;
    }

    public List<GameDetail> getAction() {
        return action;
    }

    public void setAction(List<GameDetail> action) {
        this.action = action;
    }

    public List<GameDetail> getCasualGame() {
        return casualGame;
    }

    public void setCasualGame(List<GameDetail> casualGame) {
        this.casualGame = casualGame;
    }

    public List<GameDetail> getToday() {
        return today;
    }

    public void setToday(List<GameDetail> today) {
        this.today = today;
    }

    public List<GameDetail> getHistory() {
        return history;
    }

    public void setHistory(List<GameDetail> history) {
        this.history = history;
    }

    public List<GameDetail> getOrdinary() {
        return ordinary;
    }

    public void setOrdinary(List<GameDetail> ordinary) {
        this.ordinary = ordinary;
    }

    public List<GameDetail> getBoutique() {
        return boutique;
    }

    public void setBoutique(List<GameDetail> boutique) {
        this.boutique = boutique;
    }

    public List<GameDetail> getMobileGameVideo() {
        return mobileGameVideo;
    }

    public void setMobileGameVideo(List<GameDetail> mobileGameVideo) {
        this.mobileGameVideo = mobileGameVideo;
    }

    public List<GameDetail> getCasualGameVideo() {
        return casualGameVideo;
    }

    public void setCasualGameVideo(List<GameDetail> casualGameVideo) {
        this.casualGameVideo = casualGameVideo;
    }

    public List<GameDetail> getH5GameVideo() {
        return h5GameVideo;
    }

    public void setH5GameVideo(List<GameDetail> h5GameVideo) {
        this.h5GameVideo = h5GameVideo;
    }

    public List<GameDetail> getKxd() {
        return kxd;
    }

    public void setKxd(List<GameDetail> kxd) {
        this.kxd = kxd;
    }

    public List<GameDetail> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<GameDetail> recommend) {
        this.recommend = recommend;
    }
}
