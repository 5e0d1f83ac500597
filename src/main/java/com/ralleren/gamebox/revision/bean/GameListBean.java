package com.ralleren.gamebox.revision.bean;

import java.util.List;

/**
 * The games of one game-list tab.
 */
public class GameListBean {
    private List<GameDetail> gameDetailList;

    public List<GameDetail> getGameDetailList() {
        return gameDetailList;
    }

    public void setGameDetailList(List<GameDetail> gameDetailList) {
        this.gameDetailList = gameDetailList;
    }
}
