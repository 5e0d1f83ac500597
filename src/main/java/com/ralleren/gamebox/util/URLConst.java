/*
 * Holds the data classes for a game and its tasks, both Serializable, which deepClone and
 * serialize require. GameDetailTag starts its text fields as empty strings rather than null, and
 * its copyPart and equalsPart work on overlapping but different subsets of the identifying fields.
 */
package com.ralleren.gamebox.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class URLConst {

    public static final Boolean FALSE_VALUE = false;

    public static class GameDetailTag implements Serializable {
        /**
         * The fixed serialVersionUID keeps previously serialized tags readable as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = 7723501087495337874L;
        public String gameId;
        public String gameName;
        public String slogan;
        public String gameDesc;
        public String cooper;
        public String issue;
        public String update;
        public String iconUrl;
        public String apkUrl;
        public int apkSize;
        public String apkVersion;
        public int apkCodeVersion;
        public int installTime;
        public String packageName;
        public String[] introductionUrls;
        public String channel;
        public int hasSDK;
        public String gameType;
        public ArrayList<SoftTaskInfo> mTaskList;

        public int newHotTip;

        public int level;
        public long beginTime, endTime;
        public int isFull;

        public String taskDesc;//任务具体描述信息
        public int taskReward;//任务总值

        public int reward_hezitick = 0;

        public HashMap<String, Integer> gains;//收益
        public HashMap<String, Integer> others;

        public String bailuGameId;
        public String urlScheme;
        public String gameKey;

        public GameConst.GameListStatus mGameDownState = new GameConst.GameListStatus(0);
        public int platform;
        public int orientation;

        /**
         * New tags get empty strings, one empty introduction URL, the default game type, hasSDK 1
         * and platform 1; the other numeric fields stay 0, and the list and map fields stay null.
         */
        public GameDetailTag() {
            gameId = "";
            gameName = "";

            slogan = "";
            gameDesc = "";
            cooper = "";
            issue = "";
            update = "";
            iconUrl = "";
            apkUrl = "";
            apkVersion = "";
            packageName = "";
            introductionUrls = new String[1];
            introductionUrls[0] = "";
            channel = "";

            gameType = "角色游戏";
            hasSDK = 1; //默认是有SDK接入
            platform = 1;
        }

        /**
         * 复制部分数据
         */
        public void copyPart(GameDetailTag origTag) {
            if (origTag == null) {
                return;
            }
            gameId = origTag.gameId;
            gameName = origTag.gameName;
            gameDesc = origTag.gameDesc;
            issue = origTag.issue;
            apkUrl = origTag.apkUrl;
            apkVersion = origTag.apkVersion;
            apkCodeVersion = origTag.apkCodeVersion;
            packageName = origTag.packageName;
            channel = origTag.channel;
        }

        /**
         * true if两者部分字段相同，否则false
         */
        public boolean equalsPart(GameDetailTag tag) {
            if (tag == null) {
                return false;
            }
            if (this == tag) {
                return true;
            }

            return tag.gameId.equals(gameId) &&
                    tag.packageName.equals(packageName) &&
                    tag.apkUrl.equals(apkUrl) &&
                    tag.apkSize == apkSize &&
                    tag.apkCodeVersion == apkCodeVersion;
        }

    }

    /**
     * Holds one task's id, type, level, time window, state, total reward and gains map; the fields
     * default to 0 or null because no constructor sets them.
     */
    public static class SoftTaskInfo implements Serializable {
        public int taskId;//任务ID
        public int taskType;
        public int taskLevel;
        public long beginTime;
        public long endTime;
        public int state;
        public int reward;//任务总值

        public HashMap<String, Integer> gains;//收益
    }
}
