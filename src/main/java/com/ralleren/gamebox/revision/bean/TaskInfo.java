/*
 * Describes one activity's task data: an activity id, begin, end, cycle-start and server
 * timestamps as longs, a URL, user and anti strings, a yyuid flag, and a list of EntrysBean
 * entries. Each entry pairs a GsBean and an UpgsBean, both holding a gameId and a serverId, with a
 * list of TasksBean records. Each TasksBean carries an id, names, a description, an award name, a
 * begin time and a status. AttrsBean and AwardInfoBean declare no fields, so the attrs and
 * awardInfo objects hold no data of their own.
 */
package com.ralleren.gamebox.revision.bean;

import java.util.List;

public class TaskInfo {

    private int actId;
    private String anti;
    /**
     * attrs and awardInfo are typed with field-less nested classes, so they can hold no values
     * beyond whether the object is present.
     */
    private AttrsBean attrs;
    private AwardInfoBean awardInfo;
    /**
     * beginTime, cycleFromTime, endTime and serverTime are longs. This class never compares them,
     * so it does not enforce that begin comes before end.
     */
    private long beginTime;
    private long cycleFromTime;
    private long endTime;
    private List<EntrysBean> entrys;
    /**
     * Its getter is named isHasYyuid: the boolean "is" prefix is added to the field name hasYyuid.
     */
    private boolean hasYyuid;
    private long serverTime;
    private String url;
    private String userProp;

    public int getActId() {
        return actId;
    }

    public String getAnti() {
        return anti;
    }

    public AttrsBean getAttrs() {
        return attrs;
    }

    public AwardInfoBean getAwardInfo() {
        return awardInfo;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getCycleFromTime() {
        return cycleFromTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public List<EntrysBean> getEntrys() {
        return entrys;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getUrl() {
        return url;
    }

    public String getUserProp() {
        return userProp;
    }

    public boolean isHasYyuid() {
        return hasYyuid;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setAnti(String anti) {
        this.anti = anti;
    }

    public void setAttrs(AttrsBean attrs) {
        this.attrs = attrs;
    }

    public void setAwardInfo(AwardInfoBean awardInfo) {
        this.awardInfo = awardInfo;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCycleFromTime(long cycleFromTime) {
        this.cycleFromTime = cycleFromTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEntrys(List<EntrysBean> entrys) {
        this.entrys = entrys;
    }

    public void setHasYyuid(boolean hasYyuid) {
        this.hasYyuid = hasYyuid;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserProp(String userProp) {
        this.userProp = userProp;
    }

    /**
     * Declares no fields or methods, so an instance carries nothing but its identity.
     */
    public static class AttrsBean {
    }

    /**
     * An empty static class like AttrsBean, so awardInfo holds no award details.
     */
    public static class AwardInfoBean {
    }

    /**
     * One entry groups a gs pair, an upgs pair and the tasks list; all three stay null until set.
     */
    public static class EntrysBean {

        private GsBean gs;
        private List<TasksBean> tasks;
        private UpgsBean upgs;

        public GsBean getGs() {
            return gs;
        }

        public List<TasksBean> getTasks() {
            return tasks;
        }

        public UpgsBean getUpgs() {
            return upgs;
        }

        public void setGs(GsBean gs) {
            this.gs = gs;
        }

        public void setTasks(List<TasksBean> tasks) {
            this.tasks = tasks;
        }

        public void setUpgs(UpgsBean upgs) {
            this.upgs = upgs;
        }

        /**
         * GsBean and UpgsBean have identical fields but are distinct types, so one cannot be
         * assigned where the other is expected.
         */
        public static class GsBean {

            private String gameId;
            private String serverId;

            public String getGameId() {
                return gameId;
            }

            public String getServerId() {
                return serverId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
            }

            public void setServerId(String serverId) {
                this.serverId = serverId;
            }
        }

        /**
         * One task: an int id, name and showName strings, a description, an award name, a long
         * begin time and a raw int status that this class gives no meaning.
         */
        public static class TasksBean {

            private String awardName;
            /**
             * The task-level beginTime is separate from TaskInfo.beginTime, and neither is derived
             * from the other.
             */
            private long beginTime;
            private int id;
            private String name;
            private String showName;
            private String taskDesc;
            /**
             * taskStatus defaults to 0 when never set, and this class does not limit its range.
             */
            private int taskStatus;

            public String getAwardName() {
                return awardName;
            }

            public long getBeginTime() {
                return beginTime;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getShowName() {
                return showName;
            }

            public String getTaskDesc() {
                return taskDesc;
            }

            public int getTaskStatus() {
                return taskStatus;
            }

            public void setAwardName(String awardName) {
                this.awardName = awardName;
            }

            public void setBeginTime(long beginTime) {
                this.beginTime = beginTime;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setShowName(String showName) {
                this.showName = showName;
            }

            public void setTaskDesc(String taskDesc) {
                this.taskDesc = taskDesc;
            }

            public void setTaskStatus(int taskStatus) {
                this.taskStatus = taskStatus;
            }
        }

        /**
         * Matches GsBean field for field, but its gameId and serverId are set apart from the gs
         * pair's values.
         */
        public static class UpgsBean {

            private String gameId;
            private String serverId;

            public String getGameId() {
                return gameId;
            }

            public String getServerId() {
                return serverId;
            }

            public void setGameId(String gameId) {
                this.gameId = gameId;
            }

            public void setServerId(String serverId) {
                this.serverId = serverId;
            }
        }
    }
}
