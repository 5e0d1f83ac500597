/*
 * Maps header modules between a numeric id and a short type string. Lookups work in either
 * direction and fall back to the NULL constant instead of returning null.
 */
package com.ralleren.gamebox.revision.header;

import android.text.TextUtils;

public enum HeaderModuleEnum {
    NULL(0,""),
    HEADER_MODULE_RELAXATION_GAME(1, "kxd"),//轻松玩页面
    HEADER_MODULE_HOT_GAME(2,"hot"),//热门游戏榜页面

    HEADER_MODULE_BATTLE_GROUP(3, "zbzt"),//战报专题
    HEADER_MODULE_GAME_ARTIGLE(4, "article"),//游戏资讯
    HEADER_MODULE_VIDEO(5, "video"),//游戏视频类攻略模块
    HEADER_MODULE_HOT_MOBILE_GAME(10, "rmsy"),//热门手游
    HEADER_MODULE_GIFT_CENTER(11, "gift");//礼包中心


    private final int id;
    private final String type;

    HeaderModuleEnum(int id, String type) {
        this.id = id;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Scans the constants in declaration order and returns the first match. The ids jump from 5 to
     * 10, so find(7) yields NULL.
     */
    public static HeaderModuleEnum find(int id) {
        for (HeaderModuleEnum hme : HeaderModuleEnum.values()) {
            if (hme.getId() == id) {
                return hme;
            }
        }
        return NULL;
    }

    /**
     * TextUtils.equals treats two nulls as equal, but no constant has a null type, so find(null)
     * falls through to NULL. find("") matches NULL directly through its own empty type.
     */
    public static HeaderModuleEnum find(String type) {
        for (HeaderModuleEnum hme : HeaderModuleEnum.values()) {
            if (TextUtils.equals(hme.getType(), type)) {
                return hme;
            }
        }
        return NULL;
    }
}
