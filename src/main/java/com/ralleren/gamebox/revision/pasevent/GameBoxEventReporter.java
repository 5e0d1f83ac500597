/*
 * Sends analytics events, one per UI action, as a slash-separated path plus a matching readable
 * label. All but one method pass that pair to the inherited report, sometimes after filling a
 * template with their arguments through the inherited format. reportH5LoadDuration instead builds
 * two key-value entries and hands them with the path and label to reportWithEntries. The class
 * keeps no state, and no call order is needed.
 */
package com.ralleren.gamebox.revision.pasevent;

import com.yy.sdk.report.entity.ReportPair;
import java.util.Locale;

/**
 * No field or helper is declared here: report, format, reportWithEntries and every name ending in
 * Id or Label come from PageTrackHelper or its ancestors, so changing what they hold changes every
 * event that uses them.
 */
public class GameBoxEventReporter extends PageTrackHelper {

    /**
     * (手游广场活动)首页半屏红包.提现
     */
    public static void clickHomeBannerWithdraw() {
        // Literal pairs keep the path and label segments in step, for example "click" pairs with
        // 点击 and "sygchd" with 手游广场活动, so a new event should keep the same order of segments in
        // both strings.
        report("click/sygchd/shouyebanping/lijitixian", "点击/手游广场活动/首页半屏红包/立即提现");
    }

    public static void reportLoginFeedback() {
        // The two inherited constants are passed as they stand, in the same path-then-label order
        // used by the literal methods. Every method that reports a fixed pair follows this pattern.
        report(loginFeedbackId, loginFeedbackLabel);
    }

    /**
     * (手游广场活动).Y币活动.底部tap
     */
    public static void clickYCoinTapBottom() {
        report("click/sygchd/ybhd/tap", "点击/手游广场活动/Y币活动/底部tap");
    }

    public static void reportLoginGame() {
        report(loginGameId, loginGameLabel);
    }

    /**
     * (登陆).退出弹窗
     */
    public static void loginQuitDialog() {
        // Uses the "login" prefix with no "click" segment, the same shape as the other login
        // methods.
        report("login/quit", "登陆/退出弹窗");
    }

    public static void reportLoginCategory() {
        report(loginCategoryId, loginCategoryLabel);
    }

    /**
     * (退出游戏).banner图.游戏%s
     * 
     * @param name 游戏名称
     */
    public static void clickQuitGameBanner(String name) {
        // The name fills both templates, so "X" gives path "click/tcyx/banner/X" and a label
        // ending in 游戏X. A name containing a slash would put an extra slash into the path.
        report(format("click/tcyx/banner/%s", name), format("点击/退出游戏/banner图/游戏%s", name));
    }

    public static void reportLoginGameDetail() {
        report(loginGameDetailId, loginGameDetailLabel);
    }

    /**
     * (退出游戏).右上角关闭
     */
    public static void clickQuitGameClose() {
        report("click/tcyx/close", "点击/退出游戏/右上角关闭");
    }

    public static void reportForumNotice() {
        report(forumNoticeId, forumNoticeLabel);
    }

    /**
     * (退出游戏).今日提示
     */
    public static void clickQuitGameDailyTip() {
        report("click/tcyx/jrts", "点击/退出游戏/今日提示");
    }

    public static void reportMessageEnterGame(String text) {
        // A single argument fills both the path constant and the label constant. This applies to
        // all the one-argument methods that format both strings.
        report(format(messageEnterGameId, text), format(messageEnterGameLabel, text));
    }

    /**
     * (退出游戏).仍要离开
     */
    public static void clickQuitGameStillLeave() {
        report("click/tcyx/rylk", "点击/退出游戏/仍要离开");
    }

    public static void reportMessageGameDetail(String status) {
        report(format(messageGameDetailId, status), format(messageGameDetailLabel, status));
    }

    /**
     * (VIP).VIP浮标.点击
     */
    public static void clickVipFloatBall() {
        // Shares the "VIP/ball" tail with loginVipFloatBallShow; only the leading "click" versus
        // "login" segment separates a tap from the float ball appearing.
        report("click/VIP/ball", "点击/VIP/VIP浮标点击");
    }

    public static void reportMessageActivity(String params) {
        report(format(messageActivityId, params), format(messageActivityLabel, params));
    }

    /**
     * (VIP).VIP弹窗.图标
     */
    public static void clickVipPopIcon() {
        report("click/VIP/pop/pic", "点击/VIP/VIP弹窗/图标");
    }

    public static void reportDetailEnterGame() {
        report(detailEnterGameId, detailEnterGameLabel);
    }

    /**
     * (手游广场).隐私弹窗.同意
     */
    public static void clickPrivacyAgree() {
        report("click/sygc/yinsi/agree", "点击/手游广场/隐私弹窗/同意");
    }

    public static void reportDetailScreenshot(String gameName) {
        report(format(detailScreenshotId, gameName), format(detailScreenshotLabel, gameName));
    }

    /**
     * (手游广场).隐私弹窗.暂不同意
     */
    public static void clickPrivacyDisagree() {
        report("click/sygc/yinsi/disagree", "点击/手游广场/隐私弹窗/暂不同意");
    }

    public static void reportDetailGift() {
        report(detailGiftId, detailGiftLabel);
    }

    /**
     * (VIP).VIP弹窗.关闭
     */
    public static void clickVipPopClose() {
        report("click/VIP/pop/close", "点击/VIP/VIP弹窗/关闭");
    }

    public static void reportDetailFullText() {
        report(detailFullTextId, detailFullTextLabel);
    }

    public static void reportOpenGame(String guildID) {
        // Only the path receives guildID; the label constant goes out unformatted, so events that
        // differ only in guildID share one label.
        report(format(openGameId, guildID), openGameLabel);
    }

    public static void reportDetailVideo() {
        report(detailVideoId, detailVideoLabel);
    }

    public static void reportMyGiftAvailableReceive(String matchId, String matchName) {
        // matchId and matchName go to both templates in this order, so the placeholders in both
        // constants must expect id first and name second, or the values land in the wrong slots.
        report(format(myGiftAvailableReceiveId, matchId, matchName), format(myGiftAvailableReceiveLabel, matchId, matchName));
    }

    public static void reportDetailMessage() {
        report(detailMessageId, detailMessageLabel);
    }

    public static void reportMyGiftAvailableDetail(String matchId, String matchName) {
        report(format(myGiftAvailableDetailId, matchId, matchName), format(myGiftAvailableDetailLabel, matchId, matchName));
    }

    public static void reportHotGameRankEnter(int day) {
        // day is passed as an int, not a String, so the placeholders in both constants must accept
        // an integer value.
        report(format(hotGameRankEnterId, day), format(hotGameRankEnterLabel, day));
    }

    public static void reportMyGiftReceivedCopy(String matchId, String matchName) {
        report(format(myGiftReceivedCopyId, matchId, matchName), format(myGiftReceivedCopyLabel, matchId, matchName));
    }

    public static void reportHotGameRankDetail(int day) {
        report(format(hotGameRankDetailId, day), format(hotGameRankDetailLabel, day));
    }

    public static void reportMyGiftReceivedDetail(String matchId, String matchName) {
        report(format(myGiftReceivedDetailId, matchId, matchName), format(myGiftReceivedDetailLabel, matchId, matchName));
    }

    /**
     * (登录).VIP浮标.出现
     */
    public static void loginVipFloatBallShow() {
        report("login/VIP/ball", "登录/VIP/VIP浮标出现");
    }

    public static void reportMyGiftAvailableCopy(String matchId, String matchName) {
        report(format(myGiftAvailableCopyId, matchId, matchName), format(myGiftAvailableCopyLabel, matchId, matchName));
    }

    /**
     * (登录).VIP弹窗.出现
     */
    public static void loginVipPopShow() {
        report("login/VIP/pop/show", "登录/VIP/VIP弹窗出现");
    }

    public static void reportH5LoadFail(String position) {
        // As in reportOpenGame, position goes into the path only and the label constant is sent as
        // it stands.
        report(format(h5LoadFailId, position), h5LoadFailLabel);
    }

    public static void reportSearch() {
        report(searchId, searchLabel);
    }

    public static void reportReceiveSuccessCopy() {
        report(receiveSuccessCopyId, receiveSuccessCopyLabel);
    }

    /**
     * (游戏tab).位置%d
     * 
     * @param position 位置
     */
    public static void reportGameTabPosition(int position) {
        // The number becomes its own path segment: position 1 gives path "sygc/gametab/1" and
        // label 手游广场/游戏tab/位置1. Zero or negative values are not checked and go into the text as
        // they are.
        report(format("sygc/gametab/%d", position), format("手游广场/游戏tab/位置%d", position));
    }

    public static void reportReceiveSuccessCopyUse() {
        report(receiveSuccessCopyUseId, receiveSuccessCopyUseLabel);
    }

    /**
     * (小banner).小banner位置%d
     * 
     * @param position 位置
     */
    public static void reportSmallBannerPosition(int position) {
        // No slash comes before the number, so position 2 gives "sygc/smallbanner2", unlike the
        // gametab path, where the number is a separate segment.
        report(format("sygc/smallbanner%d", position), format("手游广场/小banner位置%d", position));
    }

    public static void reportReceiveSuccessCancel() {
        report(receiveSuccessCancelId, receiveSuccessCancelLabel);
    }

    /**
     * (退出游戏).banner图.游戏%s
     * 
     * @param name banner对应的游戏名称
     */
    public static void reportGameTabBannerExit(String name) {
        // Same label wording as clickQuitGameBanner, but the path starts with "sygc/" instead of
        // "click/", so the same name yields two distinct paths.
        report(format("sygc/tcyx/banner/%s", name), format("手游广场/退出游戏/banner图/游戏%s", name));
    }

    public static void reportHotGameMoreGifts(String position) {
        report(format(hotGameMoreGiftsId, position), format(hotGameMoreGiftsLabel, position));
    }

    /**
     * (手游广场).游戏.活动入口.活动
     */
    public static void clickSygcHdEntry() {
        report("sygc/yx/hdrk/hd", "手游广场/游戏/活动入口/活动");
    }

    public static void reportHotGameGiftReceive(String src, String from) {
        // src is formatted before from in both templates. Swapping the arguments at a call site
        // swaps them in the path and label too.
        report(format(hotGameGiftReceiveId, src, from), format(hotGameGiftReceiveLabel, src, from));
    }

    public static void reportParentModeDialog() {
        report(parentModeDialogId, parentModeDialogLabel);
    }

    public static void reportHotGameGiftDetail(String src, String zItemName) {
        report(format(hotGameGiftDetailId, src, zItemName), format(hotGameGiftDetailLabel, src, zItemName));
    }

    /**
     * (手游广场).热门手游.位置%d.进入
     * 
     * @param indexFromOne 游戏icon位置
     */
    public static void reportHotGameEnter(int indexFromOne) {
        // The index is used unshifted, so callers pass the position they want shown: 3 gives
        // "sygc/yx/rmsy/wz3/jr".
        report(format("sygc/yx/rmsy/wz%d/jr", indexFromOne), format("手游广场/游戏/热门手游/位置%d/进入", indexFromOne));
    }

    public static void reportPlayedGameMoreGifts(String gameId) {
        report(format(playedGameMoreGiftsId, gameId), format(playedGameMoreGiftsLabel, gameId));
    }

    /**
     * (手游广场).热门手游.位置%d.详情
     * 
     * @param lastGameIndex 游戏icon角标
     */
    public static void reportHotGameDetail(int lastGameIndex) {
        // Differs from reportHotGameEnter only in the last segment, "xq" instead of "jr", which
        // separates opening details from entering at the same position.
        report(format("sygc/yx/rmsy/wz%d/xq", lastGameIndex), format("手游广场/游戏/热门手游/位置%d/详情", lastGameIndex));
    }

    public static void reportPlayedGameGiftReceive(String src, String zItemName) {
        report(format(playedGameGiftReceiveId, src, zItemName), format(playedGameGiftReceiveLabel, src, zItemName));
    }

    /**
     * (手游广场).游戏.视频展示.位置%d.进入
     * 
     * @param lastVideoIndex 位置
     */
    public static void reportVideoShowEnter(int lastVideoIndex) {
        // "jr" here and "spjr" in reportVideoShowVideoEnter separate the two kinds of entry for
        // one video position.
        report(format("sygc/yx/spzs/wz%d/jr", lastVideoIndex), format("手游广场/游戏/视频展示/位置%d/进入", lastVideoIndex));
    }

    public static void reportPlayedGameGiftDetail(String bid, String src) {
        report(format(playedGameGiftDetailId, bid, src), format(playedGameGiftDetailLabel, bid, src));
    }

    /**
     * (手游广场).游戏.视频展示.位置%d.视频进入
     * 
     * @param lastVideoIndex 位置
     */
    public static void reportVideoShowVideoEnter(int lastVideoIndex) {
        report(format("sygc/yx/spzs/wz%d/spjr", lastVideoIndex), format("手游广场/游戏/视频展示/位置%d/视频进入", lastVideoIndex));
    }

    public static void reportGiftDetailMoreGiftReceive(String ID) {
        report(format(giftDetailMoreGiftReceiveId, ID), format(giftDetailMoreGiftReceiveLabel, ID));
    }

    /**
     * (游戏).推荐游戏.进入
     * 
     * @param indexFromOne 角标
     */
    public static void reportRecommendGameEnter(int indexFromOne) {
        // Here the number is the final segment after the action ("tjyx/jr/4"), whereas the wz%d
        // paths put it before the action.
        report(format("sygc/yx/tjyx/jr/%d", indexFromOne), format("手游广场/游戏/推荐游戏/进入/%d", indexFromOne));
    }

    public static void reportGiftDetailMoreGiftDetail(String ID) {
        report(format(giftDetailMoreGiftDetailId, ID), format(giftDetailMoreGiftDetailLabel, ID));
    }

    /**
     * (游戏).推荐游戏.详情
     * 
     * @param indexFromOne 角标
     */
    public static void reportRecommendGameDetail(int indexFromOne) {
        report(format("sygc/yx/tjyx/xq/%d", indexFromOne), format("手游广场/游戏/推荐游戏/详情/%d", indexFromOne));
    }

    public static void reportGiftDetailReceive() {
        report(giftDetailReceiveId, giftDetailReceiveLabel);
    }

    /**
     * (H5游戏).位置%d.详情
     *
     * @param position 位置
     */
    public static void reportH5GameItemClick(int position) {
        // Position 5 gives path "sygc/yx/h5yx/wz5/xq", in the same wz-then-action layout as the
        // leisure and hot game paths.
        report(format("sygc/yx/h5yx/wz%d/xq", position), format("手游广场/游戏/H5游戏/位置%d/详情", position));
    }

    /**
     * (休闲游戏).位置%d.详情
     * 
     * @param position 位置
     */
    public static void reportLeisureGameDetail(int position) {
        report(format("sygc/yx/xxyx/wz%d/xq", position), format("手游广场/游戏/休闲游戏/位置%d/详情", position));
    }

    /**
     * (H5游戏开始加载时长).游戏ID:%1$s
     * 
     * @param gameId 游戏id
     * @param dur 加载时长
     * @param sid sid
     */
    public static void reportH5LoadDuration(String gameId, long dur, String sid) {
        // Each ReportPair holds one key-value entry. The long duration becomes text through
        // String.valueOf, so 1500 is sent as "1500".
        ReportPair arg1 = new ReportPair();
        arg1.setFirst("dur");
        arg1.setSecond(String.valueOf(dur));

        ReportPair arg2 = new ReportPair();
        arg2.setFirst("sid");
        // sid is stored exactly as passed, with no conversion or null check.
        arg2.setSecond(sid);

        // This label has no placeholder, so the game id appears only in the path.
        String promptFormat = "H5游戏/开始加载时长/游戏id";
        // The fixed Locale.CHINA stops the device's default locale from affecting the result. For
        // a String argument to %1$s the locale does not change the text: "1001" gives
        // "html5/start_load_duration/1001", and null gives ".../null".
        String path = String.format(Locale.CHINA, "html5/start_load_duration/%1$s", gameId);

        // The entries follow the path and label in the order dur, then sid.
        reportWithEntries(path, promptFormat, arg1, arg2);
    }

    public static void reportGiftDetailAllReceive(String ID) {
        report(format(giftDetailAllReceiveId, ID), format(giftDetailAllReceiveLabel, ID));
    }

    /**
     * (休闲游戏).位置%d.进入
     * 
     * @param indexFromOne 位置
     */
    public static void reportLeisureGameEnter(int indexFromOne) {
        report(format("sygc/yx/xxyx/wz%d/jr", indexFromOne), format("手游广场/游戏/休闲游戏/位置%d/进入", indexFromOne));
    }

    /**
     * (VIP).VIP弹窗.QQ号
     */
    public static void clickVipPopQQ() {
        // Differs from clickVipPopYY only in the final "QQ" versus "YY" segment.
        report("click/VIP/pop/QQ", "点击/VIP/VIP弹窗/QQ号");
    }

    public static void reportGiftDetailAllRules(String ID) {
        report(format(giftDetailAllRulesId, ID), format(giftDetailAllRulesLabel, ID));
    }

    /**
     * (手游广场).游戏视频.位置%d.进入
     * 
     * @param lastVideoIndex 当前视频位置角标
     */
    public static void reportGameVideoEnter(int lastVideoIndex) {
        report(format("sygc/yx/yxsp/wz%d/jr", lastVideoIndex), format("手游广场/游戏/游戏视频/位置%d/进入", lastVideoIndex));
    }

    /**
     * (VIP).VIP弹窗.YY号
     */
    public static void clickVipPopYY() {
        report("click/VIP/pop/YY", "点击/VIP/VIP弹窗/YY号");
    }

    /**
     * (个人中心).消息
     */
    public static void clickPersonalCenterNews() {
        report("click/center/news", "点击/个人中心/消息");
    }

    /**
     * (手游广场).游戏视频.位置%d.视频进入
     * 
     * @param lastVideoIndex 当前视频位置角标
     */
    public static void reportGameVideoVideoEnter(int lastVideoIndex) {
        report(format("sygc/yx/yxsp/wz%d/spjr", lastVideoIndex), format("手游广场/游戏/游戏视频/位置%d/视频进入", lastVideoIndex));
    }

    /**
     * (退出弹窗).立即领取
     */
    public static void clickQuitPopGetIt() {
        report("click/quit/getit", "点击/退出弹窗/立即领取");
    }

    /**
     * (登陆).手游广场.账单浮标
     */
    public static void loginBillBall() {
        report("login/sygc/billball", "登陆/手游广场/账单浮标");
    }

    /**
     * (手游广场).游戏.游戏跳转.游戏礼包
     */
    public static void reportGameGiftJump() {
        // No argument is taken, so every jump to a game gift reports the same fixed pair.
        report("sygc/yx/yxtz/gift", "手游广场/游戏/游戏跳转/游戏礼包");
    }

    /**
     * (手游广场).隐私弹窗.立即体验
     */
    public static void clickPrivacyInstantExperience() {
        report("click/sygc/yinsi/lijitiyan", "点击/手游广场/隐私弹窗/立即体验");
    }

    /**
     * (登陆).手游广场.游戏.强推广告
     */
    public static void loginStrongAd() {
        report("login/sygc/yx/qtgg", "登陆/手游广场/游戏/强推广告");
    }

    /**
     * (游戏资讯).位置 %d.大图
     * 
     * @param indexFromOne 位置
     */
    public static void reportGameNewsBigImage(int indexFromOne) {
        // Position 2 gives path "sygc/yx/yxzx/wz2/dt"; the "dt", "jr" and "xq" endings split the
        // three news actions.
        report(format("sygc/yx/yxzx/wz%d/dt", indexFromOne), format("手游广场/游戏/游戏资讯/位置%d/大图", indexFromOne));
    }

    /**
     * (消息).客服QQ
     */
    public static void clickNewsCustomerQQ() {
        report("click/center/news/VIPQQ", "点击/个人中心/消息/客服QQ");
    }

    /**
     * (手游广场活动).贵族活动新版.底部TAP
     */
    public static void clickGzhdTap() {
        report("click/sygchd/gzhdxb/tap", "点击/手游广场活动/贵族活动新版/底部TAP");
    }

    /**
     * (游戏资讯).位置 %s.进入
     * 
     * @param indexFromOne 位置
     */
    public static void reportGameNewsEnter(int indexFromOne) {
        // The path placeholder is %s and the label placeholder is %d, and both receive the same
        // int.
        report(format("sygc/yx/yxzx/wz%s/jr", indexFromOne), format("手游广场/游戏/游戏资讯/位置%d/进入", indexFromOne));
    }

    /**
     * (消息).VIP客服
     */
    public static void clickNewsVipPopService() {
        report("click/center/news/VIPpop", "点击/个人中心/消息/VIP客服");
    }

    /**
     * (登陆).手游广场活动+版本号.首页红包加载
     */
    public static void loginHongbaoLoad() {
        // "5.0" is part of the literal path segment "sygchd5.0", so the path holds exactly that
        // text.
        report("login/sygchd5.0/shouyehongbao", "登陆/手游广场活动+版本号/首页红包加载");
    }

    /**
     * (游戏资讯).位置 %d.详情
     * 
     * @param indexFromOne 位置
     */
    public static void reportGameNewsDetail(int indexFromOne) {
        report(format("sygc/yx/yxzx/wz%d/xq", indexFromOne), format("手游广场/游戏/游戏资讯/位置%d/详情", indexFromOne));
    }

    /**
     * (消息).VIP客服again
     */
    public static void clickNewsVipPopServiceAgain() {
        // The path and label are identical to those of clickNewsVipPopService, so reported data
        // cannot tell the two calls apart.
        report("click/center/news/VIPpop", "点击/个人中心/消息/VIP客服");
    }

    /**
     * (登录).手游广场活动页.tap页
     */
    public static void loginSygchdTap() {
        report("login/sygchd/tap", "登录/手游广场活动页/tap页");
    }

    public static void reportVersion(String index) {
        // index fills only the path; versionLabel is sent unformatted.
        report(format(versionId, index), versionLabel);
    }

    /**
     * (消息).客服YY
     */
    public static void clickNewsVipYY() {
        report("click/center/news/VIPYY", "点击/个人中心/消息/客服YY");
    }

    /**
     * (登录).手游广场活动页.tap页完全加载
     */
    public static void loginTapFullyLoaded() {
        report("login/sygchd/tap_load_finish", "登录/手游广场活动页/tap页完全加载");
    }

    public static void reportForcedAdEnter() {
        report(forcedAdEnterId, forcedAdEnterLabel);
    }

    /**
     * (手游广场).账单浮标
     */
    public static void clickBillBall() {
        report("click/sygc/billball", "点击/手游广场/账单浮标");
    }

    /**
     * (登录).手游广场活动页.tap页首次加载
     */
    public static void loginTapFirstLoad() {
        // "tapfirst" here and "tap_load_finish" in loginTapFullyLoaded separate the first load
        // from the full load of the same tab page.
        report("login/sygchd/tapfirst", "登录/手游广场活动页/tap页首次加载");
    }

    public static void reportForcedAdClose() {
        report(forcedAdCloseId, forcedAdCloseLabel);
    }

    /**
     * (手游广场).盲盒浮标
     */
    public static void clickBoxIcon() {
        report("click/sygc/boxicon", "点击/手游广场/盲盒浮标");
    }

    /**
     * (登录).手游广场活动页.王者荣耀首页.tap页完全加载
     */
    public static void loginWangzheTapFullyLoaded() {
        // The extra "wzrysy" segment keeps this event apart from loginTapFullyLoaded, which has
        // the same ending.
        report("login/sygchd/wzrysy/tap_load_finish", "登录/手游广场活动页/王者荣耀首页/tap页完全加载");
    }

    public static void reportCategoryPosition(String first, String second) {
        // first and second keep this order in both templates, matching the pattern of the other
        // two-argument methods.
        report(format(categoryPositionId, first, second), format(categoryPositionLabel, first, second));
    }

    /**
     * (游戏tab).游戏礼包
     */
    public static void reportGameTabGiftPack() {
        report("sygc/gametab/gamelibao", "手游广场/游戏tab/游戏礼包");
    }

    /**
     * (登录).手游广场活动页.王者荣耀首页.tap页首次加载
     */
    public static void loginWangzheTapFirstLoad() {
        report("login/sygchd/wzrysy/tapfirst", "登录/手游广场活动页/王者荣耀首页/tap页首次加载");
    }

    /**
     * (游戏tab).位置%1$d.视频%2$d
     * 
     * @param position 位置
     * @param position1 视频对应的角标
     */
    public static void reportGameTabVideoPosition(int position, int position1) {
        // Position 2 and video 5 give path "sygc/gametab/2/5" and label 手游广场/游戏tab/位置2/视频5. The
        // number order must match the placeholder order.
        report(format("sygc/gametab/%d/%d", position, position1), format("手游广场/游戏tab/位置%d/视频%d", position, position1));
    }

    /**
     * (登陆).隐私弹窗
     */
    public static void loginPrivacyPopup() {
        report("login/sygc/yinsi", "登陆/手游广场/隐私弹窗");
    }

    /**
     * (游戏tab).位置%1$d.视频%2$d.大图
     * 
     * @param position 位置
     * @param position1 视频对应的角标
     */
    public static void reportGameTabVideoBigImage(int position, int position1) {
        // Same numbers as reportGameTabVideoPosition plus a trailing "dt", so the action is always
        // the last path segment.
        report(format("sygc/gametab/%d/%d/dt", position, position1),
                format("手游广场/游戏tab/位置%d/视频%d/大图", position, position1));
    }

    /**
     * (登陆).隐私服务协议
     */
    public static void loginPrivacyAgreement() {
        report("login/sygc/yinsixieyi", "登陆/手游广场/隐私服务协议");
    }

    /**
     * (游戏tab).位置%1$d.视频%2$d.进入
     * 
     * @param position 位置
     * @param position1 视频对应的角标
     */
    public static void reportGameTabVideoEnter(int position, int position1) {
        report(format("sygc/gametab/%d/%d/jr", position, position1),
                format("手游广场/游戏tab/位置%d/视频%d/进入", position, position1));
    }

    public static void reportLoginPersonalCenter() {
        report(loginPersonalCenterId, loginPersonalCenterLabel);
    }

    /**
     * (游戏tab).位置%1$d.视频%2$d.详情
     * 
     * @param position 位置
     * @param position1 视频对应的角标
     */
    public static void reportGameTabVideoDetail(int position, int position1) {
        report(format("sygc/gametab/%d/%d/xq", position, position1),
                format("手游广场/游戏tab/位置%d/视频%d/详情", position, position1));
    }

    public static void reportLoginGiftDetail() {
        report(loginGiftDetailId, loginGiftDetailLabel);
    }

    /**
     * (手游广场活动).版本号.首页红包提现
     */
    public static void clickHongbaoWithdraw() {
        // Shares the "sygchd5.0" segment with loginHongbaoLoad but starts with "click", so load
        // and withdraw stay separate events.
        report("click/sygchd5.0/shouyehongbaotixian", "点击/手游广场活动+版本号/首页红包提现");
    }

    public static void reportLoginCustomerService() {
        report(loginCustomerServiceId, loginCustomerServiceLabel);
    }

    /**
     * (精品推荐).游戏%s
     * 
     * @param gameName 游戏名称
     */
    public static void reportSelectedGameEntry(String gameName) {
        // gameName goes in unchanged, so "A" yields "sygc/jptj/A"; an empty name leaves the path
        // ending in a bare slash.
        report(format("sygc/jptj/%s", gameName), format("手游广场/精品推荐/游戏%s", gameName));
    }

    public static void reportLoginGift() {
        report(loginGiftId, loginGiftLabel);
    }

    /**
     * (手游广场).隐私服务协议
     */
    public static void clickPrivacyAgreement() {
        report("click/sygc/yinsixieyi", "点击/手游广场/隐私服务协议");
    }

    public static void reportLoginGiftDetailAll() {
        report(loginGiftDetailAllId, loginGiftDetailAllLabel);
    }

    /**
     * (最近在玩).游戏%s
     * 
     * @param gameName 游戏名称
     */
    public static void reportRecentGame(String gameName) {
        // Built like reportSelectedGameEntry, but under the "zjzw" segment, so the same game name
        // gives a different path.
        report(format("sygc/zjzw/%s", gameName), format("手游广场/最近在玩/游戏%s", gameName));
    }

    public static void reportLoginSearch() {
        report(loginSearchId, loginSearchLabel);
    }

    /**
     * (手游广场活动).首页.TAP红包
     */
    public static void clickTapHongbao() {
        // A literal pair under "sygchd/homepage", apart from the "shouyebanping" path of
        // clickHomeBannerWithdraw.
        report("click/sygchd/homepage/taphongbao", "点击/手游广场活动/首页/TAP红包");
    }

    public static void reportLoginMessage() {
        // Sends the inherited message pair as it stands, with nothing formatted.
        report(loginMessageId, loginMessageLabel);
    }

}
