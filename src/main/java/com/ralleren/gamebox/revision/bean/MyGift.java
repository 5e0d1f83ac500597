/*
 * Groups the gifts of one game, identified by gameId, gameName and iconUrl, into two Gift lists,
 * obtained and toObtain, held through plain getters and setters.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class MyGift {

    private String gameId;
    private String gameName;
    private String iconUrl;
    /**
     * Both lists stay null until their setters run. The getters return them as stored, without
     * copying.
     */
    private List<Gift> obtained;
    private List<Gift> toObtain;

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<Gift> getObtained() {
        return obtained;
    }

    public List<Gift> getToObtain() {
        return toObtain;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setObtained(List<Gift> obtained) {
        this.obtained = obtained;
    }

    public void setToObtain(List<Gift> toObtain) {
        this.toObtain = toObtain;
    }
}
