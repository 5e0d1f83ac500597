/*
 * Keeps in-memory state for the current app session: login data, the active game activity and its
 * callback, up to three game details, module adverts keyed by ModuleEnum, platform configs and a
 * channel id. One lazily created instance is shared through getInstance, while loginInfo and the
 * mine-opened flag are static and so outlive any one instance. Getters for strings and numbers
 * fall back to "" or 0 when their source is missing, and clear wipes everything and drops the
 * instance so the next getInstance builds a fresh one.
 */
package app.session;

import android.text.TextUtils;

import net.jalvovia.CookieHttpUtil;

import com.ralleren.gamebox.revision.activity.ActionListener;
import com.ralleren.gamebox.revision.bean.GameActivityDetail;
import com.ralleren.gamebox.revision.bean.GameDetail;
import com.ralleren.gamebox.revision.bean.LoginInfo;
import com.ralleren.gamebox.revision.bean.ModuleAdverts;
import com.ralleren.gamebox.revision.bean.ModuleEnum;
import com.ralleren.gamebox.revision.bean.SystemConfig;
import com.ralleren.gamebox.ui.activity.GameMineActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:存储应用相关信息
 */
public class AppSession {
    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile AppSession instance;
    /**
     * Static, so a new instance still sees it; only setLoginInfo and clear change it.
     */
    private static LoginInfo loginInfo; //登录信息
    private List<GameDetail> gameDetails;  //最多记录前3个游戏详情
    private GameActivityDetail activityDetail;  //活动下的游戏
    private ActionListener activityCallback;  //回调
    private Map<ModuleEnum, ModuleAdverts> moduleAdverts; //活动下所有模块及广告
    private List<SystemConfig> systemConfigs; //平台配置
    private String channel; //渠道id

    private AppSession() {
    }

    public static AppSession getInstance() {
        if (instance == null) {
            synchronized (AppSession.class) {
                if (instance == null) {
                    instance = new AppSession();
                }
            }
        }
        return instance;
    }

    private static boolean mineOpened;

    public static boolean isMineOpened() {
        return mineOpened;
    }

    public static void setMineOpened(boolean isMineOpen) {
        // Opening the mine page also sets GameMineActivity.needRefresh; closing it leaves that
        // flag unchanged.
        mineOpened = isMineOpen;
        if (isMineOpen)
            GameMineActivity.needRefresh = true;
    }


    /**
     * 重置所有会话信息
     */
    public void clear() {
        loginInfo = null;
        // Code still holding the old object keeps it with these fields nulled, while getInstance
        // hands out a new one.
        instance = null;
        activityDetail = null;
        activityCallback = null;
        if (gameDetails != null) {
            gameDetails.clear();
            gameDetails = null;
        }
        mineOpened = false;
        channel = null;
        if (systemConfigs != null) {
            systemConfigs.clear();
            systemConfigs = null;
        }
        if (moduleAdverts != null) {
            moduleAdverts.clear();
            moduleAdverts = null;
        }
        // Also resets the auth state kept by CookieHttpUtil.
        CookieHttpUtil.resetAuth();
    }

    public String getGameId() {
        if (activityDetail == null)
            return "";
        return activityDetail.getGameId();
    }

    public String getPkgName() {
        if (activityDetail == null)
            return "";
        return activityDetail.getPkgName();
    }

    public List<GameDetail> getGameDetails() {
        return gameDetails;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public Map<ModuleEnum, ModuleAdverts> getModuleAdverts() {
        return moduleAdverts;
    }

    public String getChannel() {
        if (channel == null)
            return "";
        return channel;
    }

    public String getPassport() {
        if (loginInfo == null)
            return "";
        return loginInfo.getPassport();
    }

    public ActionListener getActivityCallback() {
        return activityCallback;
    }

    public String getToken() {
        if (loginInfo == null)
            return "";
        return loginInfo.getToken();
    }

    public long getYyuid() {
        if (loginInfo == null)
            return 0;
        return loginInfo.getYyuid();
    }

    public boolean isLoggedIn() {
        // Needs both a LoginInfo and a non-empty token; a LoginInfo with an empty token counts as
        // logged out.
        return (loginInfo != null && !TextUtils.isEmpty(getToken()));
    }

    public void setGameDetails(List<GameDetail> gameDetails) {
        // subList is a view backed by the caller's list, so later changes to that list show
        // through; e.g. 5 items keep indices 0 to 2.
        if (gameDetails.size() >= 3) {
            this.gameDetails = gameDetails.subList(0, 3);
        } else {
            this.gameDetails = gameDetails;
        }
    }

    public void setLoginInfo(LoginInfo loginInfo) {
        AppSession.loginInfo = loginInfo;
    }

    public void putModuleAdverts(List<ModuleAdverts> data) {
        if (moduleAdverts == null) {
            moduleAdverts = new HashMap<>();
        }
        for (ModuleAdverts moduleAdvert : data) {
            // Adverts whose module ids map to the same ModuleEnum replace each other, and the last
            // one in data wins.
            ModuleEnum moduleEnum = ModuleEnum.find(moduleAdvert.getModuleId());
            moduleAdverts.put(moduleEnum, moduleAdvert);
        }
    }

    public void setActivityCallback(ActionListener activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setSystemConfigs(List<SystemConfig> systemConfigs) {
        this.systemConfigs = systemConfigs;
    }


}
