/*
 * Wraps a featured int with two lists of different element types: my holds MyGift entries and rec
 * holds GameGift entries. The getters return the stored lists directly.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class MyGiftResponse {

    private int featured;
    private List<MyGift> my;
    private List<GameGift> rec;

    public int getFeatured() {
        return featured;
    }

    public List<MyGift> getMy() {
        return my;
    }

    public List<GameGift> getRec() {
        return rec;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public void setMy(List<MyGift> my) {
        this.my = my;
    }

    public void setRec(List<GameGift> rec) {
        this.rec = rec;
    }
}
