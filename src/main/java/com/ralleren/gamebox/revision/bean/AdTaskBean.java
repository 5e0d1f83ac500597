/*
 * Ad configuration: an int flag for the promotion page, an orientation code and four ad slots
 * (banner, insert video, insert picture, incentive video). Each slot is a small object holding a
 * source string and a placement id. Field names match the keys in the sample below. Every value is
 * kept as given through plain getters and setters, so no slot is validated or defaulted.
 */
package com.ralleren.gamebox.revision.bean;

public class AdTaskBean {

    /**
     * oriention : 0    0  竖屏   1  横屏
     * banner : {"source":"csj","placementId":"<placement_id>"}
     * insertVideo : {"source":"csj","placementId":"<placement_id>"}
     * insertPic : {"source":"csj","placementId":"<placement_id>"}
     * incentiveVideo : {"source":"csj","placementId":"<placement_id>"}
     */

    private int openPromote;      //是否开启推广页
    /**
     * Orientation code from the sample above, stored unchecked, so values other than 0 and 1 pass
     * through unchanged.
     */
    private int oriention;
    /**
     * Slot objects stay null until set, so a caller reading getBanner() or the other slot getters
     * has to null-check before asking for source or placementId.
     */
    private BannerBean banner;
    private InsertVideoBean insertVideo;
    private InsertPicBean insertPic;
    private IncentiveVideoBean incentiveVideo;

    public BannerBean getBanner() {
        return banner;
    }

    public IncentiveVideoBean getIncentiveVideo() {
        return incentiveVideo;
    }

    public InsertPicBean getInsertPic() {
        return insertPic;
    }

    public InsertVideoBean getInsertVideo() {
        return insertVideo;
    }

    public int getOpenPromote() {
        return openPromote;
    }

    public int getOriention() {
        return oriention;
    }

    public void setBanner(BannerBean banner) {
        this.banner = banner;
    }

    public void setIncentiveVideo(IncentiveVideoBean incentiveVideo) {
        this.incentiveVideo = incentiveVideo;
    }

    public void setInsertPic(InsertPicBean insertPic) {
        this.insertPic = insertPic;
    }

    public void setInsertVideo(InsertVideoBean insertVideo) {
        this.insertVideo = insertVideo;
    }

    public void setOpenPromote(int openPromote) {
        this.openPromote = openPromote;
    }

    public void setOriention(int oriention) {
        this.oriention = oriention;
    }

    /**
     * The four slot classes have identical fields but are distinct types, so one slot's object
     * can't be assigned to another slot's field without copying.
     */
    public static class BannerBean {

        private String source;
        private String placementId;

        public String getPlacementId() {
            return placementId;
        }

        public String getSource() {
            return source;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Same source and placementId pair as BannerBean, for the insertVideo slot.
     */
    public static class InsertVideoBean {

        private String source;
        private String placementId;

        public String getPlacementId() {
            return placementId;
        }

        public String getSource() {
            return source;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Same pair again, for the insertPic slot.
     */
    public static class InsertPicBean {

        private String source;
        private String placementId;

        public String getPlacementId() {
            return placementId;
        }

        public String getSource() {
            return source;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Same pair again, for the incentiveVideo slot.
     */
    public static class IncentiveVideoBean {

        private String source;
        private String placementId;

        public String getPlacementId() {
            return placementId;
        }

        public String getSource() {
            return source;
        }

        public void setPlacementId(String placementId) {
            this.placementId = placementId;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
