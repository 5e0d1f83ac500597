/*
 * Pairs two lists of GameGift for the gift centre, the user's own (mine) and a hot list, each null
 * until set.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class GiftCenterBean {
    private List<GameGift> mine;
    private List<GameGift> hot;

    public List<GameGift> getMine() {
        return mine;
    }

    public void setMine(List<GameGift> mine) {
        this.mine = mine;
    }

    public List<GameGift> getHot() {
        return hot;
    }

    public void setHot(List<GameGift> hot) {
        this.hot = hot;
    }
}
