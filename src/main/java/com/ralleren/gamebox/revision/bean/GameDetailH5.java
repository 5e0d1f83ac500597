/*
 * Holds one game's catalogue data: identity, package and version details, media URLs, titles,
 * counters and routing fields. It also carries two public mutable fields, downloadStatus and pos,
 * which equality never reads. equals, hashCode and compareTo all key on gameId alone, so hashed
 * collections and sorted lists treat entries with the same gameId as one game. equalsPart adds
 * package and version checks on top of that identity, to tell whether the installable package
 * behind a gameId has changed. The DOWNSTATUS_ constants are the values intended for
 * downloadStatus.
 */
package com.ralleren.gamebox.revision.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class GameDetailH5 implements Serializable, Comparable {

    /**
     * 未下载
     */
    public static final int DOWNSTATUS_UNDOWN = 0;
    /**
     * 下载中
     */
    public static final int DOWNSTATUS_DOWNING = 1;
    /**
     * 等待下载
     */
    public static final int DOWNSTATUS_DOWNWAIT = 2;
    /**
     * 暂停
     */
    public static final int DOWNSTATUS_PAUSE = 3;
    /**
     * 下载完成
     */
    public static final int DOWNSTATUS_FINISH = 4;
    /**
     * 已安装
     */
    public static final int DOWNSTATUS_INSTALLED = 5;
    private long lastPlayTime;
    /**
     * Starts at 0, which is DOWNSTATUS_UNDOWN; callers write it directly, and equals and hashCode
     * ignore it, so changing it never moves an entry within a hashed collection.
     */
    public int downloadStatus = 0;
    /**
     * Public and written directly by callers; like downloadStatus it plays no part in equals,
     * hashCode or compareTo.
     */
    public int pos;
    /**
     * Sole key for equals, hashCode and compareTo; equals and compareTo call methods on it
     * directly, so it must be non-null on the receiving object before either is used.
     */
    private String gameId;
    private String gameName;
    private String platform;
    private int type;
    private String typeDesc;
    private String pkgUrl;
    private String pkgName;
    /**
     * Compared by numeric value in equalsPart, together with versionCode.
     */
    private long pkgSize;
    private String urlScheme;
    private int versionCode;
    private String versionName;
    private String iconUrl;
    private String imageUrl;
    private String videoUrl;
    private String videoThumbnailUrl;
    private String videoThumbnailUrl2;
    private String jumpType;
    private String jumpUrl;
    private List<String> screenshots;
    private String shortTitle;
    private String longTitle;
    private String desc;
    private int flag;
    private String channelId;
    private String gamePlatform;
    private int taskCount;
    private int giftCount;
    private int messageCount;

    public String getDownUrl() {
        return downUrl;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public int getFlag() {
        return flag;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    private String downUrl;
    private String recImageUrl;

    public String getRecImageUrl() {
        return recImageUrl;
    }

    public void setRecImageUrl(String recImageUrl) {
        this.recImageUrl = recImageUrl;
    }

    /**
     * Defaults to 0 until setLastGiftId is called; toString does not print it.
     */
    private int lastGiftId = 0;

    private String advertPlaceCode;

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getAdvertPlaceCode() {
        return advertPlaceCode;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public long getLastPlayTime() {
        return lastPlayTime;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGamePlatform() {
        return gamePlatform;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setAdvertPlaceCode(String advertPlaceCode) {
        this.advertPlaceCode = advertPlaceCode;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setLastPlayTime(long lastPlayTime) {
        this.lastPlayTime = lastPlayTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGamePlatform(String gamePlatform) {
        this.gamePlatform = gamePlatform;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLongTitle() {
        return longTitle;
    }

    public void setLongTitle(String longTitle) {
        this.longTitle = longTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    public String getVideoThumbnailUrl2() {
        return videoThumbnailUrl2;
    }

    public void setVideoThumbnailUrl2(String videoThumbnailUrl2) {
        this.videoThumbnailUrl2 = videoThumbnailUrl2;
    }

    public int getLastGiftId() {
        return lastGiftId;
    }

    public void setLastGiftId(int lastGiftId) {
        this.lastGiftId = lastGiftId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoThumbnailUrl() {
        return videoThumbnailUrl;
    }

    public void setVideoThumbnailUrl(String videoThumbnailUrl) {
        this.videoThumbnailUrl = videoThumbnailUrl;
    }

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

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPkgUrl() {
        return pkgUrl;
    }

    public void setPkgUrl(String pkgUrl) {
        this.pkgUrl = pkgUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public String getUrlScheme() {
        return urlScheme;
    }

    public void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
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

    @Override
    public int compareTo(@NonNull Object o) {
        // The raw Comparable accepts any Object, so this cast throws ClassCastException for
        // anything that is not a GameDetailH5.
        GameDetailH5 g = (GameDetailH5) o;

        // Orders by gameId string order, not by numeric value: for example "10" sorts before "9"
        // because '1' is less than '9'; both gameIds must be non-null.
        return gameId.compareTo(g.getGameId());
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof yields false for null and for other types; otherwise only gameId decides, so
        // two entries with the same gameId but different versionCode are still equal.
        return obj instanceof GameDetailH5 && gameId.equals(((GameDetailH5) obj).gameId);
    }

    @Override
    public int hashCode() {
        // Uses gameId's hash to agree with equals; when gameId is null it falls back to the
        // identity hash from Object.
        return gameId != null ? gameId.hashCode() : super.hashCode();
    }


    /**
     * 对比游戏ID、包名、包地址、包大小和版本号是否相同
     */
    public boolean equalsPart(GameDetailH5 gameDetailH5) {
        // A null argument gives false before any field is read.
        if (gameDetailH5 == null) {
            return false;
        }
        // The same reference gives true at once, skipping the field comparisons.
        if (this == gameDetailH5) {
            return true;
        }
        // gameId, pkgName and pkgUrl are compared by calling String.equals on the argument's
        // values, so those three must be non-null on the argument; pkgSize and versionCode compare
        // as numbers. Example: two entries share gameId, pkgName, pkgUrl and pkgSize 1024, but
        // their versionCode is 3 and 4. equalsPart returns false, where equals would return true.
        return gameDetailH5.gameId.equals(gameId)
                && gameDetailH5.getPkgName().equals(getPkgName())
                && gameDetailH5.getPkgUrl().equals(getPkgUrl())
                && gameDetailH5.getPkgSize() == getPkgSize()
                && gameDetailH5.getVersionCode() == getVersionCode();
    }

    @Override
    public String toString() {
        // Builds a multi-line dump with each field on its own line after a newline; gamePlatform,
        // downUrl and lastGiftId are not included.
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
