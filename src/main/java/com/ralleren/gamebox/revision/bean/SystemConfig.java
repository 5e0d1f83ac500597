/*
 * Holds one configuration entry as six strings: a key, its value, a description and three extra
 * slots named confBak, confBakTwo and confBakThree, all through plain getters and setters.
 */
package com.ralleren.gamebox.revision.bean;

public class SystemConfig {

    /**
     * The three confBak fields are kept as separate strings with no link between them.
     */
    private String confBak;
    private String confBakThree;
    private String confBakTwo;
    private String confDesc;
    /**
     * confKey and confValue are stored separately, and nothing here checks either one for null or
     * empty text.
     */
    private String confKey;
    private String confValue;

    public String getConfBak() {
        return confBak;
    }

    public String getConfBakThree() {
        return confBakThree;
    }

    public String getConfBakTwo() {
        return confBakTwo;
    }

    public String getConfDesc() {
        return confDesc;
    }

    public String getConfKey() {
        return confKey;
    }

    public String getConfValue() {
        return confValue;
    }

    public void setConfBak(String confBak) {
        this.confBak = confBak;
    }

    public void setConfBakThree(String confBakThree) {
        this.confBakThree = confBakThree;
    }

    public void setConfBakTwo(String confBakTwo) {
        this.confBakTwo = confBakTwo;
    }

    public void setConfDesc(String confDesc) {
        this.confDesc = confDesc;
    }

    public void setConfKey(String confKey) {
        this.confKey = confKey;
    }

    public void setConfValue(String confValue) {
        this.confValue = confValue;
    }
}
