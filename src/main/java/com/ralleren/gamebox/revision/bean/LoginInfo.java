/*
 * Carries a logged-in user's token, yyuid, nickname, avatar and passport as plain fields with
 * getters and setters, plus a toString that prints all five of them.
 */
package com.ralleren.gamebox.revision.bean;

public class LoginInfo {

    private String token;
    /**
     * A long that defaults to 0 until setYyuid is called.
     */
    private long yyuid;
    private String nickname;
    private String avatar;
    private String passport;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPassport() {
        return passport;
    }

    public String getToken() {
        return token;
    }

    public long getYyuid() {
        return yyuid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setYyuid(long yyuid) {
        this.yyuid = yyuid;
    }

    @Override
    public String toString() {
        // Includes the token value verbatim alongside the other four fields.
        return "LoginInfo{" +
                "token='" + token + '\'' +
                ", yyuid=" + yyuid +
                ", nickname='" + nickname + '\'' +
                ", avatar='" + avatar + '\'' +
                ", passport='" + passport + '\'' +
                '}';
    }
}
