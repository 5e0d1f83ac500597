/*
 * Maps module ids and type strings to fixed constants, with NULL (0, "other") as the fallback when
 * a lookup finds nothing.
 */
package com.ralleren.gamebox.revision.bean;

import android.text.TextUtils;

public enum ModuleEnum {
    NULL(0, "other"),
    MODULE_HISTORY(1, "history"), //最近玩过
    MODULE_RMHD(2, "rmhd"),
    MODULE_QTGG(3, "qtgg"),
    MODULE_XXQT(4, "xxqt"),
    MODULE_ZBZT(5, "zbzt"),
    MODULE_VIDEO(6, "video"),
    MODULE_KXD(7, "kxd"),
    MODULE_HOT(8, "hot"),
    MODULE_TODAY(9, "today"),
    MODULE_ARTICLE(10, "article"),
    MODULE_RMSY(11, "rmsy"),
    MODULE_ACTION(12, "action"),
    MODULE_CARDBANNER(13, "cardbanner"),
    MODULE_H5GAME(14, "h5game"),
    MODULE_LATESTPLAY(15, "latestplay"),
    MODULE_RECOMMEND(16, "recommend"),
    MODULE_EXITBANNER(17, "exitbanner"),
    MODULE_EXITCHANNEL(18, "exitwindow"),
    MODULE_EXITCHANNEL_JS(19, "exitwindowjs");

    private final int id;
    private final String type;

    ModuleEnum(int id, String type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Scans every constant in order. For example, find(6) gives MODULE_VIDEO and find(99) gives
     * NULL, never a null reference.
     */
    public static ModuleEnum find(int id) {
        for (ModuleEnum me : ModuleEnum.values()) {
            if (me.getId() == id) {
                return me;
            }
        }
        return NULL;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /**
     * Matches by exact, case-sensitive text through TextUtils.equals. No constant has a null type,
     * so a null argument yields NULL, and so does "Video".
     */
    public static ModuleEnum find(String type) {
        for (ModuleEnum me : ModuleEnum.values()) {
            if (TextUtils.equals(me.getType(), type)) {
                return me;
            }
        }
        return NULL;
    }
}
