/*
 * Wraps a list of DataBean recommendation entries, each a flat record of game, package, media and
 * navigation fields. Most getters return the field's own type. Several String fields are returned
 * as Object while their setters take String, so a caller reading them gets an Object and must cast
 * it. Getters return stored values and references as they are, without copying or checks.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class RecommdBean {

    /**
     * Null until setData runs. getData returns the same list reference, so changes made through it
     * reach this bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so entries can be created without an enclosing RecommdBean instance.
     */
    public static class DataBean {
        private String advertPlaceCode;
        private String channelId;
        private String desc;
        /**
         * flag, type, giftCount, taskCount, messageCount and lastGiftId are raw ints that default
         * to 0 when never set; this class gives their values no meaning.
         */
        private int flag;
        private String gameId;
        private String gameName;
        private int giftCount;
        private String iconUrl;
        private String imageUrl;
        private String jumpType;
        private String jumpUrl;
        private int lastGiftId;
        /**
         * lastPlayTime is an int here, while MyGame keeps its lastPlayTime as a long.
         */
        private int lastPlayTime;
        private String longTitle;
        private int messageCount;
        private String pkgName;
        /**
         * pkgSize is an int, so the largest size it can hold is Integer.MAX_VALUE.
         */
        private int pkgSize;
        private String pkgUrl;
        private String platform;
        private String recImageUrl;
        private String screenshots;
        private String shortTitle;
        private int taskCount;
        private int type;
        private String typeDesc;
        private String urlScheme;
        /**
         * versionCode is the int counterpart of the versionName string. The two are stored
         * separately and never checked against each other.
         */
        private int versionCode;
        private String versionName;
        private String videoThumbnailUrl;
        private String videoThumbnailUrl2;
        private String videoUrl;

        /**
         * Returns the String field typed as Object. A caller that needs String methods must cast
         * it, and a null field comes back as null.
         */
        public Object getAdvertPlaceCode() {
            return advertPlaceCode;
        }

        public String getChannelId() {
            return channelId;
        }

        /**
         * Returns a String field typed as Object, the same way getAdvertPlaceCode does.
         */
        public Object getDesc() {
            return desc;
        }

        public int getFlag() {
            return flag;
        }

        public String getGameId() {
            return gameId;
        }

        public String getGameName() {
            return gameName;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        /**
         * jumpType and jumpUrl both come back as Object, although setJumpType and setJumpUrl take
         * String.
         */
        public Object getJumpType() {
            return jumpType;
        }

        public Object getJumpUrl() {
            return jumpUrl;
        }

        public int getLastGiftId() {
            return lastGiftId;
        }

        public int getLastPlayTime() {
            return lastPlayTime;
        }

        public String getLongTitle() {
            return longTitle;
        }

        public int getMessageCount() {
            return messageCount;
        }

        public String getPkgName() {
            return pkgName;
        }

        public int getPkgSize() {
            return pkgSize;
        }

        public String getPkgUrl() {
            return pkgUrl;
        }

        public String getPlatform() {
            return platform;
        }

        /**
         * Returns a String field typed as Object, like getScreenshots and getVideoThumbnailUrl2.
         */
        public Object getRecImageUrl() {
            return recImageUrl;
        }

        /**
         * screenshots is held as one String, not a list, and is returned typed as Object.
         */
        public Object getScreenshots() {
            return screenshots;
        }

        public String getShortTitle() {
            return shortTitle;
        }

        public int getTaskCount() {
            return taskCount;
        }

        /**
         * Returns the raw int type. typeDesc is a separate String and is not derived from it.
         */
        public int getType() {
            return type;
        }

        public String getTypeDesc() {
            return typeDesc;
        }

        public String getUrlScheme() {
            return urlScheme;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getVideoThumbnailUrl() {
            return videoThumbnailUrl;
        }

        /**
         * This second thumbnail getter returns Object, unlike getVideoThumbnailUrl, which returns
         * String.
         */
        public Object getVideoThumbnailUrl2() {
            return videoThumbnailUrl2;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        /**
         * Setters store the argument as given, including null, with no validation or trimming.
         */
        public void setAdvertPlaceCode(String advertPlaceCode) {
            this.advertPlaceCode = advertPlaceCode;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public void setGameId(String gameId) {
            this.gameId = gameId;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public void setLastGiftId(int lastGiftId) {
            this.lastGiftId = lastGiftId;
        }

        /**
         * Takes an int, so a time value larger than Integer.MAX_VALUE cannot be stored here.
         */
        public void setLastPlayTime(int lastPlayTime) {
            this.lastPlayTime = lastPlayTime;
        }

        public void setLongTitle(String longTitle) {
            this.longTitle = longTitle;
        }

        public void setMessageCount(int messageCount) {
            this.messageCount = messageCount;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setPkgSize(int pkgSize) {
            this.pkgSize = pkgSize;
        }

        public void setPkgUrl(String pkgUrl) {
            this.pkgUrl = pkgUrl;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setRecImageUrl(String recImageUrl) {
            this.recImageUrl = recImageUrl;
        }

        public void setScreenshots(String screenshots) {
            this.screenshots = screenshots;
        }

        public void setShortTitle(String shortTitle) {
            this.shortTitle = shortTitle;
        }

        public void setTaskCount(int taskCount) {
            this.taskCount = taskCount;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTypeDesc(String typeDesc) {
            this.typeDesc = typeDesc;
        }

        public void setUrlScheme(String urlScheme) {
            this.urlScheme = urlScheme;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVideoThumbnailUrl(String videoThumbnailUrl) {
            this.videoThumbnailUrl = videoThumbnailUrl;
        }

        public void setVideoThumbnailUrl2(String videoThumbnailUrl2) {
            this.videoThumbnailUrl2 = videoThumbnailUrl2;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
