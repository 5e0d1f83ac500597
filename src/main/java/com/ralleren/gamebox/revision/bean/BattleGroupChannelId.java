/*
 * Holds two string ids, sid and ssid, through plain getters and setters with no validation.
 */
package com.ralleren.gamebox.revision.bean;

public class BattleGroupChannelId {

    private String sid;
    private String ssid;

    //get set

    public String getSid() {
        return sid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
