/*
 * Appends an "advertPlaceCode" query parameter to an advert link, and builds the module/position
 * wrappers that decide which place code is used. buildAdvertUrl picks the separator and
 * buildPlaceParam formats the pair. getAdvertPlaceCode resolves the value by looking up the
 * module's advert list in the AppSession and taking the entry at the wrapped position, falling
 * back to "other". createPosByPage first maps a Page onto a ModuleEnum through toModuleEnum; pages
 * without a module map to ModuleEnum.NULL, which always resolves to "other".
 */
package com.ralleren.gamebox.revision.tools;

import android.text.TextUtils;
import android.util.Log;

import com.ralleren.gamebox.revision.bean.ModuleAdverts;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.bean.WrapModuleAdEnumPos;
import com.ralleren.gamebox.revision.pasevent.Page;

import java.util.List;
import java.util.Map;

import app.session.AppSession;

/***
 * 拼接广告链接 工具类
 */
public class AdvertUrlTools {

    /**
     * 把广告位参数拼接到广告链接上
     *
     * @return adUrl
     */
    public static String buildAdvertUrl(String adUrl, WrapModuleAdEnumPos wrapModel) {
        // A null or empty link yields an empty string rather than a link made of the parameter
        // alone.
        if (TextUtils.isEmpty(adUrl)) {
            return "";
        }

        // Without a wrapper the link is returned untouched and no parameter is appended.
        if (wrapModel == null) {
            return adUrl;
        }

        String targetUrl = adUrl;
        //让广告位参数跟在url后面
        if (adUrl.contains("?")) {
            // A link that already carries a query gets "&" before the pair, e.g. "page?id=1"
            // becomes "page?id=1&advertPlaceCode=…". A link ending in a bare "?" takes the pair
            // directly, so "page?" becomes "page?advertPlaceCode=…".
            if (adUrl.contains("&") || !adUrl.endsWith("?")) {
                targetUrl = adUrl + "&" + buildPlaceParam(wrapModel);
            } else {
                targetUrl = adUrl + buildPlaceParam(wrapModel);
            }
        } else {
            // There is no query yet, so "?" starts one: "page" becomes "page?advertPlaceCode=…".
            targetUrl = adUrl + "?" + buildPlaceParam(wrapModel);
        }
        Log.d("ModuleTools", "targetUrl = " + targetUrl);

        return targetUrl;
    }

    /**
     * @param moduleEnum 模块枚举
     * @param index      位置
     */
    public static WrapModuleAdEnumPos createPosByIndex(ModuleEnum moduleEnum,int index) {
        // The place code is not fixed here; getAdvertPlaceCode later reads it from the module's
        // advert list at this index.
        return new WrapModuleAdEnumPos(moduleEnum,index);
    }

    /**
     * @param moduleEnum        模块枚举
     * @param advertPlaceCode   指定 广告位Code
     */
    public static WrapModuleAdEnumPos createPosByCode(ModuleEnum moduleEnum,String advertPlaceCode) {
        // getAdvertPlaceCode returns this explicit code as-is only when moduleEnum is
        // MODULE_HISTORY. For any other module it still resolves by position from the session's
        // advert list.
        return new WrapModuleAdEnumPos(moduleEnum,advertPlaceCode);
    }

    /**
     * @param page         页面枚举
     * @param index        位置
     */
    public static WrapModuleAdEnumPos createPosByPage(Page page, int index) {
        // Pages that toModuleEnum maps to ModuleEnum.NULL always produce advertPlaceCode=other,
        // whatever the index.
        return new WrapModuleAdEnumPos(toModuleEnum(page),index);
    }

    /**
     * 构建广告位参数 advertPlaceCode=xxx
     */
    private static String buildPlaceParam(WrapModuleAdEnumPos wrapModel) {
        // The resolved code is concatenated without URL encoding, so it is inserted exactly as
        // returned.
        String advertPlaceCode = getAdvertPlaceCode(wrapModel);
        String advertPlaceTitle = "advertPlaceCode";
        return advertPlaceTitle + "=" + advertPlaceCode;
    }

    /**
     * Null, unlisted pages and several listed pages all map to ModuleEnum.NULL. Video_Inside and
     * Video_Outside share MODULE_VIDEO.
     */
    private static ModuleEnum toModuleEnum(Page page) {
        if (page == null){
            return ModuleEnum.NULL;
        }
        switch (page) {
            case Game_Detail:
                return ModuleEnum.NULL;
            case Main_Hot:
                return ModuleEnum.MODULE_HOT;
            case HotMobileGame:
                return ModuleEnum.MODULE_RMSY;
            case Relaxation:
                return ModuleEnum.MODULE_KXD;
            case Mine:
            case Catalogue:
            case BattleGroup:
                return ModuleEnum.NULL;
            case Video_Inside:
            case Video_Outside:
                return ModuleEnum.MODULE_VIDEO;
            case CardBanner:
                return ModuleEnum.MODULE_CARDBANNER;
            case H5Game:
                return ModuleEnum.MODULE_H5GAME;
            case Action:
                return ModuleEnum.MODULE_ACTION;
            case LATESTPLAY:
                return ModuleEnum.MODULE_LATESTPLAY;
            case RECOMMEND:
                return ModuleEnum.MODULE_RECOMMEND;
            case ModuleVideo_Inside:
            case ModuleVideo_Outside:
                return ModuleEnum.NULL;
            case Module_Article:
                return ModuleEnum.MODULE_ARTICLE;
            default:
                return ModuleEnum.NULL;
        }
    }


    /**
     * Falls back to "other" for a null wrapper, a NULL module, a missing session map, a module
     * with no entry, a null or empty list, or an out-of-range position. For example, with adverts
     * ["a","b"], pos 1 gives "b", while pos 2 or -1 gives "other".
     */
    public static String getAdvertPlaceCode(WrapModuleAdEnumPos wrapModuleAdEnumPos) {
        if (wrapModuleAdEnumPos == null) {
            return "other";
        }
        ModuleEnum moduleName =  wrapModuleAdEnumPos.moduleEnum;
        int index = wrapModuleAdEnumPos.pos;
        String advertPlaceCode = wrapModuleAdEnumPos.advertPlaceCode;
        // MODULE_HISTORY is checked first and skips the session lookup entirely, returning the
        // wrapper's own code.
        if (ModuleEnum.MODULE_HISTORY.equals(moduleName)){
            return advertPlaceCode;
        }

        if (ModuleEnum.NULL.equals(moduleName)){
            return "other";
        }

        // 获取各模块的广告位列表
        Map<ModuleEnum, ModuleAdverts> moduleAdvertInfo = AppSession.getInstance().getModuleAdverts();
        String place = "other";

        if (moduleAdvertInfo != null) {
            ModuleAdverts moduleAdverts = moduleAdvertInfo.get(moduleName);
            if (moduleAdverts != null) {
                List<String> adverts = moduleAdverts.getAdverts();
                // The bounds check keeps a stale or negative position from throwing; such a
                // position falls through to "other".
                if (adverts != null && !adverts.isEmpty() && index >= 0 && index < adverts.size()) {
                    place = adverts.get(index);
                }
            }
        }
        return place;
    }
}
