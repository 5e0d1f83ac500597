/*
 * Acts as one row for a multi-type, expandable list built on the BaseRecyclerViewAdapterHelper
 * entities. getItemType returns the TYPE field, which the library's multi-type adapter uses to
 * pick a row layout; getLevel reports the nesting depth. AbstractExpandableItem supplies the
 * expand/collapse state and child list. A single instance can hold any of several payloads: system
 * configs, game details, game lists, gift data and tab configs. Nothing in the class ties a
 * payload to TYPE, so callers must set TYPE and fill the matching payload together. ACT_TYPE lists
 * the int values used as row types and as configuration values.
 */
package com.ralleren.gamebox.revision.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MainBean extends AbstractExpandableItem<MainBean> implements MultiItemEntity {
    /**
     * Depth returned by getLevel; 0 marks a top-level row until setLevel changes it.
     */
    private int mLevel = 0;
    /**
     * Returned unchanged by getItemType and written only through setTYPE; it starts at 0, the same
     * value as ACT_TYPE.DEF_TYPE.
     */
    private int TYPE;
    /**
     * Both ITEMCONFIG_ACT_ fields start at ACT_TYPE.DEF_TYPE (0) until a setter replaces them.
     */
    private int ITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG = ACT_TYPE.DEF_TYPE;
    private int ITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG = ACT_TYPE.DEF_TYPE;
    /**
     * Starts at 1 rather than 0; nothing in this class reads it besides its getter.
     */
    private int ITEMCONFIG_GAMELIST_TAB_TYPE = 1;
    private List<ModuleConfig> ITEMCONFIG_GAMELISTTABCONFIG;
    private int GAMELISTPOS;
    private List<SystemConfig> systemConfigs;

    public List<ModuleConfig> getITEMCONFIG_GAMELISTTABCONFIG() {
        return ITEMCONFIG_GAMELISTTABCONFIG;
    }

    public void setITEMCONFIG_GAMELISTTABCONFIG(List<ModuleConfig> ITEMCONFIG_GAMELISTTABCONFIG) {
        this.ITEMCONFIG_GAMELISTTABCONFIG = ITEMCONFIG_GAMELISTTABCONFIG;
    }

    public int getITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG() {
        return ITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG;
    }

    public void setITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG(int ITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG) {
        this.ITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG = ITEMCONFIG_ACT_LATEST_GAME_TYPE_CONFIG;
    }

    /**
     * Payload slots: any combination may be set, and any slot left unset stays null.
     */
    private SystemConfig systemConfig;//各个数据实体
    private List<GameDetail> gameDetailList;//各个子数据实体
    private GameDetail gameDetail;//各个子数据实体
    private List<GameListBean> gameListBeans;//各个子数据实体

    private GiftCenterBean giftCenterBean;//各个子数据实体
    private GameGift gameGift;
    private Gift gift;

    public int getGAMELISTPOS() {
        return GAMELISTPOS;
    }

    public void setGAMELISTPOS(int GAMELISTPOS) {
        this.GAMELISTPOS = GAMELISTPOS;
    }

    public List<GameListBean> getGameListBeans() {
        return gameListBeans;
    }

    public void setGameListBeans(List<GameListBean> gameListBeans) {
        this.gameListBeans = gameListBeans;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public GameGift getGameGift() {
        return gameGift;
    }

    public void setGameGift(GameGift gameGift) {
        this.gameGift = gameGift;
    }

    public GiftCenterBean getGiftCenterBean() {
        return giftCenterBean;
    }

    public void setGiftCenterBean(GiftCenterBean giftCenterBean) {
        this.giftCenterBean = giftCenterBean;
    }

    public GameDetail getGameDetail() {
        return gameDetail;
    }

    public void setGameDetail(GameDetail gameDetail) {
        this.gameDetail = gameDetail;
    }

    /**
     * Overrides the library's level query, so expandable-item handling sees whatever depth
     * setLevel last stored.
     */
    @Override
    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public int getITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG() {
        return ITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG;
    }

    public void setITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG(int ITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG) {
        this.ITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG = ITEMCONFIG_ACT_REDPACKET_TYPE_CONFIG;
    }

    public int getITEMCONFIG_GAMELIST_TAB_TYPE() {
        return ITEMCONFIG_GAMELIST_TAB_TYPE;
    }

    public void setITEMCONFIG_GAMELIST_TAB_TYPE(int ITEMCONFIG_GAMELIST_TAB_TYPE) {
        this.ITEMCONFIG_GAMELIST_TAB_TYPE = ITEMCONFIG_GAMELIST_TAB_TYPE;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time; only its int constants (0
     * to 17, each distinct) remain usable from code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ACT_TYPE {
        int DEF_TYPE = 0;
        int REDPACKET_TYPE = 1;
        int BANNER_GIF_TYPE = 2;


        int HOTACT_TYPE = 3;
        int VIP_TYPE = 4;
        int BANNER_CARD_TYPE = 5;


        int LATEST_GAME_TYPE = 6;
        int GAME_LIST_TYPE = 7;
        int GAME_LIST_TITLE_TYPE = 8;
        int GAME_LIST_CONTENT_EMPTY_TYPE = 9;
        int GAME_LIST_CONTENT_TYPE_NORMAL = 10;
        int GAME_LIST_CONTENT_TYPE_VIEDO = 11;
        int GAME_LIST_CONTENT_TYPE_GIFT = 12;
        int GAME_LIST_CONTENT_TYPE_GIFT_EMPTY = 13;
        int GAME_LIST_CONTENT_TYPE_GIFT_GAME = 14;
        int GAME_LIST_CONTENT_TYPE_GIFT_ITEM = 15;
        int GAME_LIST_CONTENT_TYPE_GIFT_SHOWMORE = 16;



        int GAME_TYPE_CHOUJIANG = 17;
    }

    /**
     * The value comes straight from TYPE, so a row whose TYPE was never set reports 0, the same as
     * DEF_TYPE.
     */
    @Override
    public int getItemType() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public void setSystemConfig(SystemConfig systemConfig) {
        this.systemConfig = systemConfig;
    }

    public List<GameDetail> getGameDetailList() {
        return gameDetailList;
    }

    public void setGameDetailList(List<GameDetail> gameDetailList) {
        this.gameDetailList = gameDetailList;
    }

    public List<SystemConfig> getSystemConfigs() {
        return systemConfigs;
    }

    public void setSystemConfigs(List<SystemConfig> systemConfigs) {
        this.systemConfigs = systemConfigs;
    }

}
