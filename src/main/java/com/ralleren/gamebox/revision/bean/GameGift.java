/*
 * Groups one game's display data (id, name, icon, image) with the list of its gifts, for use in
 * gift listings such as GiftCenterBean's mine and hot lists.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;
import java.util.List;

public class GameGift implements Serializable {

    private String gameId;
    private String gameName;
    private String iconUrl;
    private String imageUrl;
    /**
     * Stored independently of gifts: setGifts does not update it, so it can differ from
     * gifts.size() if the two are filled from different sources.
     */
    private int giftCount;
    private List<Gift> gifts;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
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

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }
}
