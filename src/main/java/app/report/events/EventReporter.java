/*
 * Sends analytics events for page visits, downloads and H5 game sessions through one shared report
 * agent held in static state. Call init first: it creates the agent, attaches login details and
 * clears the open-time table. Until then, the reporting methods that call the agent directly find
 * it null. Each public helper builds a slash-separated key plus a Chinese label and passes them,
 * with optional ReportPair extras, to the agent's init call. reportH5Event pairs open and close
 * events per game id to derive play time in seconds.
 */
package app.report.events;

import android.content.Context;
import android.text.TextUtils;

import app.session.AppSession;
import com.yy.report.ReportAgentRegistry;
import com.yy.report.util.ReportInfo;
import com.yy.sdk.report.api.ReportApi;
import com.yy.sdk.report.entity.ReportPair;
import com.yy.sdk.report.entity.StrategyEnum;
import com.yy.sdk.report.util.FileLogger;
import com.ralleren.gamebox.framework.down.DownloadExceptionEnum;
import com.ralleren.gamebox.plugin.PluginContext;
import com.ralleren.gamebox.util.GameBoxPrefs;
import com.ralleren.gamebox.util.GameConst;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;

public class EventReporter {
    /**
     * Maps a page or click key to its label for reportPage; it is filled once by the static block
     * below.
     */
    public static HashMap<String, String> pageNames = new HashMap<>();
    /**
     * Held weakly so this static field does not keep the Context from being collected; getContext
     * may therefore return null later.
     */
    private static WeakReference<Context> contextRef;
    private static boolean initialized = false;

    /**
     * Upper bounds in KB for formatSizeRange, kept in ascending order because the loop takes the
     * first bound that is not exceeded.
     */
    public static int[] sizeBucketsKb = { 0, 32, 128, 256, 512, 1024 };
    /**
     * Bounds in seconds; index 1 (60 s) is the play time reportH5Event needs before it reports a
     * register event.
     */
    public static int[] timeBucketsSec = { 0, 60, 5 * 60, 30 * 60, 60 * 60, 2 * 60 * 60 };

    public static void reportPage(Context context, String key) {
        // A key missing from pageNames yields a null label, which is still passed on.
        String name = pageNames.get(key);
        reporter.init(context, key, name);
    }

    public static void report(Context context, String key, String name, ReportPair... pairs) {
        reporter.init(context, key, name, pairs);
    }

    public static void reportRedownload(Context context, String gameId) {
        reporter.init(context, String.format("download/redownload/%1$s", gameId), "下载/断网后联网下载/游戏id");
    }

    public static void reportDownloadStart(Context context, String gameId) {
        // Empty or null game ids are dropped so no key ends in an empty segment.
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        reporter.init(context, String.format("download/wh_start/%1$s", gameId), "下载/开始/游戏id");
    }

    public static void reportDownloadFailure(Context context, String gameId, String errorCode, String message) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        // Fallback label used when the numeric code has no DownloadExceptionEnum entry.
        String msg = "下载异常:" + errorCode;

        // A non-numeric errorCode makes parseInt throw NumberFormatException; nothing here catches
        // it, so it reaches the caller.
        DownloadExceptionEnum e = DownloadExceptionEnum.find(Integer.parseInt(errorCode));
        if (e != null) {
            msg = e.getMessage();
        }

        // The raw error code goes into the key and the readable message into the label; the
        // caller's detail text travels as an extra pair.
        reporter.init(context, String.format("download/wh_fail/%1$s/%2$s", gameId, errorCode),
                String.format("下载/失败/游戏id/%1$s", msg),
                        new ReportPair("exception", message));
    }


    public static void reportDownloadFinish(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        reporter.init(context, String.format("download/wh_finish/%1$s", gameId), "下载/结束/游戏id");
    }


    public static void reportDownloadSpeed(Context context, String gameId, long speed) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        try {
            // Speed is bucketed first so keys stay within a small set of ranges, not one key per
            // exact value.
            String sizeRange = formatSizeRange(speed);
            reporter.init(context, String.format("download/wh_speed/%1$s/%2$s", gameId, sizeRange), "下载/速度/游戏id/速度");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportDownloadStop(Context context, String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return;
        }

        reporter.init(context, String.format("download/wh_stop/%1$s", gameId), "下载/停止/游戏id");
    }

    /**
     * Created by init through ReportAgentRegistry; it stays null until init runs.
     */
    private static ReportApi reporter = null;
    /**
     * Agent slot id passed to ReportAgentRegistry.getOrCreateAgent.
     */
    private static int reporterId = 2;

    /**
     * Game id to open time in epoch seconds, written on eventId 1 and consumed on eventId 4.
     */
    private static HashMap<String, Long> openTimes = new HashMap<>();

    static {
        pageNames.put("click/wh_homepage/back", "点击/首页/返回");
        pageNames.put("click/wh_homepage/search", "点击/首页/检索");
        pageNames.put("click/wh_homepage/more", "点击/主页/更多游戏");
        pageNames.put("click/wh_homepage/retry", "点击/主页/重试按钮");
        pageNames.put("enter/wh_gamecenter/hot_act", "进入/游戏大厅/热门活动");
        pageNames.put("enter/wh_gamecenter/shop", "进入/游戏大厅/钻石商城");
        pageNames.put("enter/wh_gamecenter/owner", "进入/游戏大厅/个人中心");
        pageNames.put("enter/wh_gamecenter/kaifu", "进入/游戏大厅/开服表");
        pageNames.put("enter/wh_gamecenter/gift_center", "进入/游戏大厅/礼包中心");
        pageNames.put("enter/wh_gamecenter/game_discc", "进入/游戏大厅/论坛");
        pageNames.put("click/wh_homepage/down_load_manager", "点击/首页/下载管理");
        pageNames.put("click/wh_homepage/more_h5", "点击/首页/更多H5游戏");
        pageNames.put("click/wh_homepage/more_collectscore", "点击/首页/更多钻石游戏");
        pageNames.put("click/wh_homepage/first_poster", "点击/首页/海报一");
        pageNames.put("click/wh_homepage/second_poster", "点击/首页/海报二");
        pageNames.put("click/wh_homepage/third_poster", "点击/首页/海报三");
        pageNames.put("click/wh_rank/more_bestsell", "点击/排行列表/畅销榜更多");
        pageNames.put("click/wh_rank/more_down", "点击/排行列表/下载榜更多");
        pageNames.put("click/wh_type/roleplay", "点击/类型列表/角色扮演");
        pageNames.put("click/wh_type/LeisureSports", "点击/类型列表/休闲竞技");
        pageNames.put("click/wh_type/WarStrategy", "点击/类型列表/战争策略");
        pageNames.put("click/wh_type/ManageModel", "点击/类型列表/经营模式");
        pageNames.put("click/wh_type/ChessCard", "点击/类型列表/棋牌");
        pageNames.put("click/wh_type/BoutCard", "点击/类型列表/回合制卡牌");
        pageNames.put("click/wh_type/ArcadeFighting", "点击/类型列表/街机格斗");
        pageNames.put("click/wh_type/MusicDance", "点击/类型列表/音乐舞蹈");
        pageNames.put("click/wh_type/General", "点击/类型列表/敬请期待");
        pageNames.put("click/detail/listfragment/retry", "点击/详情页/列表/重试按钮");
        pageNames.put("click/wh_gamecenter/back", "点击/游戏大厅/返回");
        pageNames.put("click/wh_gamecenter/search", "点击/游戏大厅/检索");
        pageNames.put("click/wh_gamecenter/retry", "点击/游戏大厅/重试按钮");
        pageNames.put("click/wh_gamedetail/back", "点击/游戏详情/返回");
        pageNames.put("click/wh_gamedetail/retry", "点击/游戏详情/重试按钮");
        pageNames.put("click/wh_gamedetail/kf", "点击/游戏详情/客服");
        pageNames.put("click/wh_gamelistactivity/back", "点击/游戏列表/返回");
        pageNames.put("click/wh_gamedetail/retry", "点击/游戏详情/重试按钮");
        pageNames.put("click/game_advice_reply/back", "点击/意见反馈/返回");
        pageNames.put("click/wh_search/back", "点击/游戏检索/返回");
        pageNames.put("click/wh_qufu/back", "点击/区服界面/返回");
        pageNames.put("click/wh_qufu/retry", "点击/区服/重试按钮");
        pageNames.put("login/wh_myCenterActivity", "页面启动/个人中心页面");
        pageNames.put("login/hotActivity", "页面启动/热门活动页面");
        pageNames.put("click/hotactivity/back", "点击/热门活动/返回");
        pageNames.put("click/hotactivity/retry", "点击/热门活动/重试按钮");
        pageNames.put("login/wh_homepage", "页面启动/首页");
        pageNames.put("login/wh_homepage/advice_reply", "页面启动/意见反馈");
        pageNames.put("login/wh_gamecenter", "页面启动/游戏大厅");
        pageNames.put("login/wh_reward_record", "页面启动/奖励记录");
        pageNames.put("login/wh_search", "页面启动/游戏检索");
        pageNames.put("login/wh_qufu", "页面启动/区服页面");
        pageNames.put("login/wh_webActivity", "页面启动/web页面");
        pageNames.put("initPas", "初始化上报");
        pageNames.put("login/gameCollectScoreFragment", "页面启动/钻石专区页面");
        pageNames.put("login/gameRankFragment", "页面启动/排行页面");
        pageNames.put("login/gameTypeFragment", "页面启动/页面");
    }

    /**
     * Synchronized because the shared openTimes map is read and written across separate calls.
     * Both sid and ctime pairs are built once and reused in every report below. Event ids other
     * than 1, 4 and 5 report nothing.
     */
    public static synchronized void reportH5Event(Context context, String gameId, long ctime, int eventId, String gameName) {
        if (TextUtils.isEmpty(gameId) || context == null) {
            return;
        }

        String key = "sid";
        ReportPair p = new ReportPair();
        p.setFirst(key);
        p.setSecond(gameName);

        String key1 = "ctime";
        ReportPair p2 = new ReportPair();
        p2.setFirst(key1);
        p2.setSecond("" + System.currentTimeMillis());

        try {
            switch (eventId) {
                case 1:
                    // html5/{游戏标识符}/open 打开游戏
                    openTimes.put(gameId, System.currentTimeMillis() / 1000);
                    report(context, String.format("html5/%1$s/open", gameId), "H5游戏/游戏id/打开", p, p2);
                    // Install is reported only when GameBoxPrefs has no record of this id; saving
                    // it afterwards stops a repeat.
                    if (!GameBoxPrefs.hasHtml5Id(context, gameId)) {
                        report(context, String.format("html5/%1$s/install", gameId), "H5游戏/游戏id/激活", p, p2);
                        GameBoxPrefs.saveHtml5Id(context, gameId);
                    }
                    break;

                case 4:
                    // html5/{游戏标识符}/time/{游戏运玩时长} 游戏运玩时长
                    if (openTimes.containsKey(gameId)) {
                        // Removing the entry means a second close without a new open reports
                        // nothing.
                        Long pastTime = openTimes.remove(gameId);
                        if (pastTime == null) {
                            break;
                        }

                        // Example: opened at 1000 s and closed at 1090 s gives 90, so the key ends
                        // in time/90.
                        long costTime = System.currentTimeMillis() / 1000 - pastTime;

                        report(context,
                                String.format("html5/%1$s/time/%2$s", gameId, costTime),
                                "H5游戏/游戏id/time/时长", p, p2);

                        // 90 ≥ 60, so the example also reaches the register check, which like
                        // install fires once per id.
                        if (costTime >= timeBucketsSec[1]) {
                            // html5/{游戏标识符}/register 有效注册
                            if (!GameBoxPrefs.hasRegHtml5Id(context, gameId)) {
                                report(context, String.format("html5/%1$s/register", gameId), "H5游戏/游戏id/注册", p, p2);
                                GameBoxPrefs.saveRegHtml5Id(context, gameId);
                            }
                        }
                    }
                    break;

                case 5:
                    // html5/{游戏标识符}/click 点击
                    ReportPair p3 = new ReportPair();
                    p3.setFirst(key1);
                    // Unlike the other cases, click uses the caller's ctime, not the current
                    // clock.
                    p3.setSecond(String.valueOf(ctime));

                    report(context,
                            String.format("html5/%1$s/click", gameId),
                            "H5游戏/游戏id/点击",
                            p, p3);
                    break;
            }
        }
        catch (Throwable e) {
            // Throwable is caught so a failed report never ends the caller's flow.
            e.printStackTrace();
        }

    }

    public static void stopReporting(Context context) {
        if (reporter != null) {
            // Lifecycle hooks for the agent; before init they do nothing.
            reporter.onStop(context);
        }
    }

    public static void startReporting(Context context) {
        if (reporter != null) {
            reporter.onStart(context);
        }
    }

    public static void reportEvent(Context context, String name, String eventId) {
        try {
            // The name argument becomes the event key and eventId becomes the label.
            reporter.init(context, name, eventId);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEventWithParams(Context context, String key, String label, ReportPair... pairs) {
        try {
            reporter.init(context, key, label, pairs);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateUser() {
        // Re-applies passport and uid, for example after a login that happened after init; skipped
        // while logged out or before init.
        if (reporter != null && AppSession.getInstance().getLoginInfo() != null) {
            reporter.setAppKey(AppSession.getInstance().getLoginInfo().getPassport());
            reporter.setChannel2(String.valueOf(AppSession.getInstance().getLoginInfo().getYyuid()));
        }
    }

    /**
     * 获取大小范围名称.
     *
     * @param speed speed
     * @return range name
     */
    public static String formatSizeRange(long speed) {
        String range = "";

        // Integer division to KB. Example: speed 200000 gives 195 KB.
        int sizeKb = (int)(speed / 1024) ;
        // Zero or negative sizes all map to "0".
        if (sizeKb <= sizeBucketsKb[0]) {
            range = String.format(Locale.CHINA, "%d", sizeBucketsKb[0]);
        }
        else if (sizeKb <= sizeBucketsKb[sizeBucketsKb.length - 1]) {
            // Starting at 1 lets each bucket be reported as previous-bound to current-bound; 195
            // KB stops at 256 and gives "128-256".
            for (int i = 1; i < sizeBucketsKb.length; i++) {
                if (sizeKb <= sizeBucketsKb[i]) {
                    range = String.format(Locale.CHINA, "%d-%d", sizeBucketsKb[i - 1], sizeBucketsKb[i]);
                    break;
                }
            }
        }
        else {
            // Anything above the last bound, e.g. 1025 KB, becomes "1024+".
            range = String.format(Locale.CHINA, "%d+", sizeBucketsKb[sizeBucketsKb.length - 1]);
        }

        return range;
    }

    public static Context getContext() {
        if (contextRef == null ) {
            return null;
        }

        return contextRef.get();
    }

    public static boolean isContextAlive() {
        if (contextRef == null ) {
            return false;
        }

        return contextRef.get() != null;
    }

    public static void init(Context context) {
        // Only the first call has any effect; later calls with another Context are ignored and
        // keep the first reference.
        if (!initialized) {
            contextRef = new WeakReference<>(context);
            initialized = true;
            // The agent is fetched before any configuration because every following setter calls
            // it.
            reporter = ReportAgentRegistry.getOrCreateAgent(reporterId, context);

            ReportInfo config = new ReportInfo();
            config.channel = "yy";
            config.appName = PluginContext.lastTitle;
            // The extra field is set only when GameConst.reportExtra is not empty, so an empty
            // value is never sent.
            if (!TextUtils.isEmpty(GameConst.reportExtra)) {
                config.extra = GameConst.reportExtra;
            }
            config.appVersion = "yy";

            reporter.setLogConfig(config);
            // Login details are attached only if already logged in; updateUser covers a later
            // login.
            if (AppSession.getInstance().isLoggedIn()) {
                reporter.setAppKey(AppSession.getInstance().getLoginInfo().getPassport());
                reporter.setChannel2(String.valueOf(AppSession.getInstance().getLoginInfo().getYyuid()));
            }
            reporter.setUserId("yy");
            // Sets the upload strategy constant chosen from StrategyEnum.
            reporter.setStrategy(StrategyEnum.STRATEGY_OF_IMMEDITALY);
            // Drops any open times recorded before init, so a close event cannot pair with them.
            openTimes.clear();

            // Turns on the report library's file logging for the whole process.
            FileLogger.enabled = true;
        }
    }
}
