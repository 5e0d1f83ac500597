/*
 * Pairs numeric request result codes with user-facing messages, and find maps a code back to its
 * constant.
 */
package com.ralleren.gamebox.util;

public enum RequestErrorTypeEnum {
    success(1, "成功"),

    error_tokenfail(-1, "出错啦，请重新启动游戏中心再来领取"),

    error_overreward(-2, "您已经领取过该奖励哦"),

    error_game_notdown(-3, "安装完成并试玩五分钟才可领奖哦"),

    error_game_over(-4, "这个游戏已经不见了，看看别的吧"),

    error_activity_end(-5, "领奖时间结束啦，下次记得早点哦"),

    error_rewardfail(-6, "因为未知原因，奖励未能送达，请再次尝试"),

    error_unkown(-1000, "因为未知原因，请再次尝试"),

    error_accountbind(-102, "账户已经被绑定"),

    error_param(-100, "参数不正确"),

    error_accountinput(-101, "输入账户不正确");

    private final int code;

    private final String message;

    RequestErrorTypeEnum(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Scans the constants in declaration order and returns the first with that code, or null for
     * an unknown code; for example, find(-7) is null.
     */
    public static RequestErrorTypeEnum find(int code) {
        for (RequestErrorTypeEnum error : RequestErrorTypeEnum.values()) {
            if (error.getCode() == code) {
                return error;
            }
        }
        return null;
    }
}
