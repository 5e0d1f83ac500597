/*
 * Serializable record of one player: likes, power and position as ints, plus nickName, logoUrl and
 * yyuid as strings, through plain getters and setters.
 */
package com.ralleren.gamebox.revision.bean;

import java.io.Serializable;

/**
 * Implements Serializable so a PlayerBean holding these entries can be serialized as a whole;
 * every field is an int or a String, and both types are serializable.
 */
public class Players implements Serializable {

    private int likes;
    private String logoUrl;
    private String nickName;
    private int position;
    private int power;
    private String yyuid;

    public int getLikes() {
        return likes;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPosition() {
        return position;
    }

    public int getPower() {
        return power;
    }

    public String getYyuid() {
        return yyuid;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setYyuid(String yyuid) {
        this.yyuid = yyuid;
    }
}
