/*
 * Pairs numeric message codes with readable labels for request and reply messages. Each reply code
 * is its request code plus one, and request codes are odd, e.g. GETUID_REQ 0x0105 and GETUID_RES
 * 0x0106. getEnumNameByValue maps a code back to its label.
 */
package com.ralleren.gamebox.plugin;

public enum MessageEnum {
    /**
     * 注册请求
     */
    REGSTER_REQ(0x01, "注册请求"),

    /**
     * 注册回复
     */
    REGSTER_RES(0x02, "注册回复"),

    /**
     * 注销请求
     */
    UNREGSTER_REQ(0x03, "注销请求"),

    /**
     * 注销回复
     */
    UNREGSTER_RES(0x04, "注销回复"),

    /**
     * 心跳请求
     */
    HEART_REQ(0x05, "心跳请求"),

    /**
     * 心跳回复
     */
    HEART_RES(0x06, "心跳回复"),

    /**
     * 同步获取token
     */
    GETTOKEN_SYN_REQ(0x0101, "同步获取token"),
    /**
     * 同步获取token回复
     */
    GETTOKEN_SYN_RES(0x0102, "同步获取token回复"),

    /**
     * 异步获取token
     */
    GETTOKEN_ASYN_REQ(0x0103, "异步获取token"),
    /**
     * 异步获取token回复
     */
    GETTOKEN_ASYN_RES(0x0104, "异步获取token回复"),

    /**
     * 获取UID
     */
    GETUID_REQ(0x0105, "获取UID"),
    /**
     * 获取UID回复
     */
    GETUID_RES(0x0106, "获取UID回复"),

    /**
     * 打开登录页
     */
    OPENLOGIN_REQ(0x0107, "打开登录页"),
    /**
     * 打开登录页回复
     */
    OPENLOGIN_RES(0x0108, "打开登录页回复"),

    /**
     * 插件目录
     */
    GETPLUGINDIR_REQ(0x0109, "插件目录"),
    /**
     * 插件目录回复
     */
    GETPLUGINDIR_RES(0x010a, "插件目录回复"),

    /**
     * 用户昵称
     */
    GETUSERNAME_REQ(0x010b, "用户昵称"),
    /**
     * 用户昵称回复
     */
    GETUSERNAME_RES(0x010c, "用户昵称回复"),

    /**
     * 是否登录
     */
    ISLOGIN_REQ(0x010d, "是否登录"),
    /**
     * 登录回复
     */
    ISLOGIN_RES(0x010e, "登录回复"),
    /**
     * 是否家长模式
     */
    IS_PARENTMODE_REQ(0x0111, "是否家长模式"),
    /**
     * 家长模式回复
     */
    IS_PARENTMODE_RES(0x0112, "家长模式回复"),

    /**
     * 显示家长模式dialog
     */
    SHOW_PARENTMODE_DIALOG_REQ(0x0113, "显示家长模式dialog"),
    /**
     * 显示家长模式dialog回复
     */
    SHOW_PARENTMODE_DIALOG_RES(0x0114, "显示家长模式dialog回复");

    /**
     * The label is what getEnumNameByValue returns; value is the numeric code that
     * LocalProto.header carries.
     */
    private String name;
    private int value;

    MessageEnum(int value, String name) {
        this.value = value;
        this.name = name;
    }

    /**
     * Scans all constants in declaration order, and since every code is distinct at most one can
     * match. A code with no constant, such as 0x0110, gets the fallback text ending in its decimal
     * value, here 272, rather than null.
     */
    public static String getEnumNameByValue(int value) {
        for (MessageEnum m : MessageEnum.values()) {
            if (m.getValue() == value) {
                return m.getName();
            }
        }

        return "unkown===value=" + value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
