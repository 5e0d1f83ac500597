/*
 * Models one game entry: identity, package and version data, media URLs, titles and description,
 * counters, jump target and ad placement code, plus a public download status and list position.
 * Identity rests on gameId alone: equals, hashCode and compareTo all look only at it. As a result,
 * sets, maps and sorted collections treat two entries with the same gameId as one, even when other
 * fields differ. equalsPart is stricter and also checks package name, URL, size and version code,
 * so a caller can tell whether a same-id entry points to a different download. toString prints the
 * fields one per line.
 */
package com.ralleren.gamebox.revision.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

/**
 * 游戏实体
 */

public class GameDetail implements Serializable, Comparable {
    /**
     * Six distinct codes, 0 to 5, for downloadStatus. Nothing here enforces that the field holds
     * one of them.
     */
    public static final int DOWNSTATUS_UNDOWN = 0;            //下载状态(未下载)
    public static final int DOWNSTATUS_DOWNING = 1;           //下载状态(下载中)
    public static final int DOWNSTATUS_DOWNWAIT = 2;          //下载状态(等待下载)
    public static final int DOWNSTATUS_PAUSE = 3;             //下载状态(暂停)
    public static final int DOWNSTATUS_FINISH = 4;            //下载状态(下载完成)
    public static final int DOWNSTATUS_INSTALLED = 5;          //下载状态(安装完成）


    /**
     * Public and mutable, and left out of equals and hashCode, so changing it never changes an
     * entry's identity or its hash bucket.
     */
    public int downloadStatus = DOWNSTATUS_UNDOWN;


    /**
     * giftCount : 0                //礼包个数
     * taskCount : 1                //任务个数
     * messageCount : 0            //消息个数
     * lastPlayTime : 1533783584678   //玩过时间
     */


    private String gameId;
    private String gameName;
    private String platform;
    private int type;
    private String typeDesc;
    private String pkgUrl;
    private String pkgName;
    private long pkgSize;
    private String urlScheme;
    private int versionCode;
    private String versionName;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;
    private String videoThumbnailUrl;
    private String videoThumbnailUrl2;
    private List<String> screenshots;
    private String shortTitle;
    private String longTitle;
    private String desc;
    private int flag;
    private String channelId;
    private int taskCount;
    private int giftCount;
    private int messageCount;
    private long lastPlayTime;
    private String recImageUrl;
    private String jumpType;
    private String jumpUrl;
    private String advertPlaceCode;
    private String gamePlatform;
    /**
     * Explicitly starts at 0, the same as the int default, so an unset id and an id of 0 look
     * alike.
     */
    private int lastGiftId = 0;

    /**
     * Public like downloadStatus, and likewise outside equals, hashCode and compareTo.
     */
    public int pos;


    /**
     * Orders by String natural order of gameId, comparing char by char, so "10" sorts before "9"
     * because '1' is less than '9'. With the raw Comparable, the argument must be a GameDetail, or
     * the cast throws ClassCastException.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        GameDetail gameDetail = (GameDetail) o;
        return this.gameId.compareTo(gameDetail.getGameId());
    }

    /**
     * Only gameId counts, which matches hashCode and compareTo, so sorting agrees with equality.
     * Through instanceof, a subclass instance with the same id is also equal.
     */
    @Override
    public boolean equals(Object obj) {
        return (obj instanceof GameDetail) && gameId.equals(((GameDetail) obj).gameId);
    }

    /**
     * Returns 0 for a null gameId and the String hash otherwise. Because equals uses only gameId,
     * equal entries always share a hash.
     */
    @Override
    public int hashCode() {
        return gameId == null ? 0 : gameId.hashCode();
    }

    /**
     * Returns true at once for the same instance and false for null. Otherwise gameId, pkgName,
     * pkgUrl, pkgSize and versionCode must all match. For example, two entries with id "a" but
     * versionCode 3 and 4 are equal() yet fail equalsPart. Names, media URLs, counters and
     * download status are ignored.
     */
    public boolean equalsPart(GameDetail gameDetail) {
        if (gameDetail == null) {
            return false;
        } else {
            if (this == gameDetail) {
                return true;
            } else {
                return gameDetail.gameId.equals(this.gameId) &&
                        gameDetail.getPkgName().equals(this.getPkgName()) &&
                        gameDetail.getPkgUrl().equals(this.getPkgUrl()) &&
                        gameDetail.getPkgSize() == this.getPkgSize() &&
                        gameDetail.getVersionCode() == this.getVersionCode();
            }
        }
    }

    /**
     * No-arg constructor, so every field keeps its default until the setters run.
     */
    public GameDetail() {
    }

    //setter getter
    public String getAdvertPlaceCode() {
        return advertPlaceCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getDesc() {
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

    public String getGamePlatform() {
        return gamePlatform;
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

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getLastGiftId() {
        return lastGiftId;
    }

    public long getLastPlayTime() {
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

    public long getPkgSize() {
        return pkgSize;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public String getPlatform() {
        return platform;
    }

    public String getRecImageUrl() {
        return recImageUrl;
    }

    /**
     * Returns the stored list itself, so changes made through the result show up in this entry.
     */
    public List<String> getScreenshots() {
        return screenshots;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public int getTaskCount() {
        return taskCount;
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

    public String getVideoThumbnailUrl2() {
        return videoThumbnailUrl2;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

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

    public void setGamePlatform(String gamePlatform) {
        this.gamePlatform = gamePlatform;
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

    public void setLastPlayTime(long lastPlayTime) {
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

    public void setPkgSize(long pkgSize) {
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

    /**
     * Stores the caller's list reference as is, without copying.
     */
    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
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


    //toString


    @Override
    public String toString() {
        // Builds a multi-line dump with each field after a newline and string values in single
        // quotes. A null string prints as 'null'. gamePlatform and lastGiftId are not included.
        return "GameDetail{" +
                "\ndownloadStatus=" + downloadStatus +
                "\n, pos=" + pos +
                "\n, gameId='" + gameId + '\'' +
                "\n, gameName='" + gameName + '\'' +
                "\n, platform='" + platform + '\'' +
                "\n, type=" + type +
                "\n, typeDesc='" + typeDesc + '\'' +
                "\n, pkgUrl='" + pkgUrl + '\'' +
                "\n, pkgName='" + pkgName + '\'' +
                "\n, pkgSize=" + pkgSize +
                "\n, urlScheme='" + urlScheme + '\'' +
                "\n, versionCode=" + versionCode +
                "\n, versionName='" + versionName + '\'' +
                "\n, iconUrl='" + iconUrl + '\'' +
                "\n, imageUrl='" + imageUrl + '\'' +
                "\n, videoUrl='" + videoUrl + '\'' +
                "\n, videoThumbnailUrl='" + videoThumbnailUrl + '\'' +
                "\n, videoThumbnailUrl2='" + videoThumbnailUrl2 + '\'' +
                "\n, screenshots=" + screenshots +
                "\n, shortTitle='" + shortTitle + '\'' +
                "\n, longTitle='" + longTitle + '\'' +
                "\n, desc='" + desc + '\'' +
                "\n, flag=" + flag +
                "\n, channelId='" + channelId + '\'' +
                "\n, taskCount=" + taskCount +
                "\n, giftCount=" + giftCount +
                "\n, messageCount=" + messageCount +
                "\n, lastPlayTime=" + lastPlayTime +
                "\n, recImageUrl='" + recImageUrl + '\'' +
                "\n, jumpType='" + jumpType + '\'' +
                "\n, jumpUrl='" + jumpUrl + '\'' +
                "\n, advertPlaceCode='" + advertPlaceCode + '\'' +
                '}';
    }
}
