package com.ralleren.gamebox.revision.bean;

/**
 * The game an activity page is about.
 */
public class GameActivityDetail {
    private String gameId;
    private String pkgName;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }
}
