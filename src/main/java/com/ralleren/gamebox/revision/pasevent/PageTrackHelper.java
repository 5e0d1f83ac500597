/*
 * Holds paired event-path templates and Chinese display labels for analytics, and sends them
 * through EventReporter. A caller fills the placeholders of an id and its label with format, then
 * passes both to report or reportWithEntries. Both send methods first check that the reporter's
 * context is alive, and when it is not they drop the event without error. The fields are
 * package-visible static strings rather than constants, so any class in this package can read or
 * reassign them.
 */
package com.ralleren.gamebox.revision.pasevent;

import android.content.Context;

import app.report.events.EventReporter;
import com.yy.sdk.report.entity.ReportPair;

// 统计事件的路径（拼音缩写）与对应的中文名称
class PageTrackHelper {
    /**
     * Each xxxId holds a slash path of abbreviations, and the matching xxxLabel spells out the
     * same path. Where both carry placeholders, they take the same arguments in the same order.
     * For example, myGiftReceivedDetailId with (12, 34) gives sygc/grzx/wdyx/yx12/ylq/lb34/xq.
     */
    static String forumNoticeId = "sygc/ltgg";
    static String myGiftReceivedDetailId = "sygc/grzx/wdyx/yx%s/ylq/lb%s/xq";
    static String forumNoticeLabel = "手游广场/论坛公告";
    static String myGiftReceivedDetailLabel = "手游广场/个人中心/我的礼包/游戏%s/已领取/礼包%s/详情";
    static String categoryPositionId = "sygc/yxfl/fl%s/wz%s";
    static String myGiftAvailableDetailId = "sygc/grzx/wdyx/yx%s/hklq/lb%s/xq";
    static String categoryPositionLabel = "手游广场/游戏分类/分类%s/位置%s";
    static String myGiftAvailableDetailLabel = "手游广场/个人中心/我的礼包/游戏%s/还可领取/礼包%s/详情";
    static String detailGiftId = "sygc/yxxq/lb";
    static String myGiftAvailableReceiveId = "sygc/grzx/wdyx/yx%s/hklq/lb%s/lq";
    static String detailGiftLabel = "手游广场/游戏详情/礼包";
    static String myGiftAvailableReceiveLabel = "手游广场/个人中心/我的礼包/游戏%s/还可领取/礼包%s/领取";
    static String detailMessageId = "sygc/yxxq/xx";
    static String myGiftAvailableCopyId = "sygc/grzx/wdyx/yx%s/hklq/lb%s/fz";
    static String detailMessageLabel = "手游广场/游戏详情/消息";
    static String myGiftAvailableCopyLabel = "手游广场/个人中心/我的礼包/游戏%s/还可领取/礼包%s/复制";
    static String detailFullTextId = "sygc/yxxq/qw";
    static String searchId = "sygc/ss";
    static String detailFullTextLabel = "手游广场/游戏详情/全文";
    static String searchLabel = "手游广场/搜索";
    static String detailVideoId = "sygc/yxxq/sp";
    /**
     * The id takes a version argument while versionLabel has no placeholder. String.format ignores
     * surplus arguments, so passing the same value to both leaves the label unchanged.
     */
    static String versionId = "sygc/version/%s";
    static String detailVideoLabel = "手游广场/游戏详情/视频";
    static String versionLabel = "手游广场/版本信息/版本号";
    static String detailScreenshotId = "sygc/yxxq/jt%s";
    /**
     * Ids under click/ and login/ put an action prefix ahead of the sygc path. Only some labels
     * mirror that prefix, such as 点击/ here and 登录/ on the personal-center, customer-service,
     * feedback and search entries.
     */
    static String forcedAdEnterId = "click/sygc/yx/qtgg/access";
    static String detailScreenshotLabel = "手游广场/游戏详情/截图%s";
    static String forcedAdEnterLabel = "点击/手游广场/游戏/强推广告/进入";
    static String detailEnterGameId = "sygc/yxxq/jryx";
    static String forcedAdCloseId = "click/sygc/yx/qtgg/close";
    static String detailEnterGameLabel = "手游广场/游戏详情/进入游戏";
    static String forcedAdCloseLabel = "点击/手游广场/游戏/强推广告/关闭";
    static String messageActivityId = "sygc/xx/link/%s";
    static String parentModeDialogId = "sygc/yx/jztc";
    static String messageActivityLabel = "手游广场/消息/活动/%s";
    static String parentModeDialogLabel = "家长模式/游戏/家长模式弹窗";
    static String messageGameDetailId = "sygc/xx/game/%s";
    static String openGameId = "sygc/dkyx/%s";
    static String messageGameDetailLabel = "手游广场/消息/游戏详情/%s";
    static String openGameLabel = "手游广场/打开游戏/游戏id";
    static String messageEnterGameId = "sygc/xx/enter/%s";
    static String h5LoadFailId = "sygc/h5fail/%s";
    static String messageEnterGameLabel = "手游广场/消息/进入游戏/%s";
    static String h5LoadFailLabel = "手游广场/h5加载失败/游戏id";
    static String playedGameGiftDetailId = "sygc/lb/wgdyx/yx%s/lb%s/xq";
    static String playedGameGiftDetailLabel = "手游广场/礼包/玩过的游戏/游戏%s/礼包%s/详情";
    static String playedGameGiftReceiveId = "sygc/lb/wgdyx/yx%s/lb%s/lq";
    static String playedGameGiftReceiveLabel = "手游广场/礼包/玩过的游戏/游戏%s/礼包%s/领取";
    static String loginGameId = "login/sygc/yx";
    static String playedGameMoreGiftsId = "sygc/lb/wgdyx/yx%s/gdlb";
    static String loginGameLabel = "手游广场/游戏";
    static String playedGameMoreGiftsLabel = "手游广场/礼包/玩过的游戏/游戏%s/更多礼包";
    static String loginCategoryId = "login/sygc/yxfl";
    static String hotGameGiftDetailId = "sygc/lb/rylb/wz%s/lb%s/xq";
    static String loginCategoryLabel = "手游广场/游戏分类";
    static String hotGameGiftDetailLabel = "手游广场/礼包/热游礼包/位置%s/礼包%s/详情";
    static String loginGameDetailId = "login/sygc/yxxq";
    static String hotGameGiftReceiveId = "sygc/lb/rylb/wz%s/lb%s/lq";
    static String loginGameDetailLabel = "手游广场/游戏详情";
    static String hotGameGiftReceiveLabel = "手游广场/礼包/热游礼包/位置%s/礼包%s/领取";
    static String loginMessageId = "login/sygc/xx";
    static String hotGameMoreGiftsId = "sygc/lb/rylb/wz%s/gdlb";
    static String loginMessageLabel = "手游广场/消息";
    static String hotGameMoreGiftsLabel = "手游广场/礼包/热游礼包/位置%s/更多礼包";
    static String loginGiftId = "login/sygc/lb";
    static String receiveSuccessCopyUseId = "sygc/lb/lqcg/fzsy";
    static String loginGiftLabel = "手游广场/礼包";
    static String receiveSuccessCopyUseLabel = "手游广场/礼包/领取成功/复制使用";
    static String loginGiftDetailId = "login/sygc/lbxq";
    static String receiveSuccessCancelId = "sygc/lb/lqcg/qx";
    static String loginGiftDetailLabel = "手游广场/单个礼包详情";
    static String receiveSuccessCancelLabel = "手游广场/礼包/领取成功/取消";
    static String loginGiftDetailAllId = "login/sygc/lbxqqb";
    static String receiveSuccessCopyId = "sygc/lb/lqcg/fz";
    static String loginGiftDetailAllLabel = "手游广场/礼包详情全部";
    static String receiveSuccessCopyLabel = "手游广场/礼包/领取成功/复制";
    static String loginPersonalCenterId = "login/sygc/grzx";
    static String giftDetailReceiveId = "sygc/lbxq/lq";
    static String loginPersonalCenterLabel = "登录/手游广场/个人中心";
    static String giftDetailReceiveLabel = "手游广场/礼包详情/领取";
    static String loginCustomerServiceId = "login/sygc/kf";
    static String giftDetailMoreGiftReceiveId = "sygc/lbxq/gdlb/lb%s/lq";
    static String loginCustomerServiceLabel = "登录/手游广场/客服";
    static String giftDetailMoreGiftReceiveLabel = "手游广场/礼包详情/更多礼包/礼包%s/领取";
    static String loginFeedbackId = "login/sygc/yjfk";
    static String giftDetailMoreGiftDetailId = "sygc/lbxq/gdlb/lb%s/xq";
    static String loginFeedbackLabel = "登录/手游广场/意见反馈";
    static String giftDetailMoreGiftDetailLabel = "手游广场/礼包详情/更多礼包/礼包%s/详情";
    static String loginSearchId = "login/sygc/ss";
    static String giftDetailAllReceiveId = "sygc/lbxqqb/lb%s/lq";
    static String loginSearchLabel = "登录/手游广场/搜索";
    static String giftDetailAllReceiveLabel = "手游广场/礼包详情全部/礼包%s/领取";
    /**
     * The hot-game rank pair uses %d, so the position must be an integral type such as Integer or
     * Long. A String argument makes String.format throw IllegalFormatConversionException. For
     * position 3 the id becomes sygc/yx/rmyxb/wz3/xq.
     */
    static String hotGameRankDetailId = "sygc/yx/rmyxb/wz%d/xq";
    static String giftDetailAllRulesId = "sygc/lbxqqb/lb%s/lqgz";
    static String hotGameRankDetailLabel = "手游广场/游戏/热门游戏榜/位置%d/详情";
    static String giftDetailAllRulesLabel = "手游广场/礼包详情全部/礼包%s/领取规则";
    static String hotGameRankEnterId = "sygc/yx/rmyxb/wz%d/jr";
    static String myGiftReceivedCopyId = "sygc/grzx/wdyx/yx%s/ylq/lb%s/fz";
    static String hotGameRankEnterLabel = "手游广场/游戏/热门游戏榜/位置%d/进入";
    static String myGiftReceivedCopyLabel = "手游广场/个人中心/我的礼包/游戏%s/已领取/礼包%s/复制";

    /**
     * Wraps String.format using the default locale. Too few arguments for the pattern's
     * placeholders throws MissingFormatArgumentException, while %s renders a null argument as the
     * text null. For example, format(categoryPositionId, 2, 5) gives sygc/yxfl/fl2/wz5.
     */
    static String format(String pattern, Object... args){
        return String.format(pattern, args);
    }

    /**
     * The context comes from EventReporter rather than from callers, so the send methods here need
     * no Context parameter.
     */
    static Context getContext() {
        return EventReporter.getContext();
    }

    /**
     * Reporting is enabled only while EventReporter.isContextAlive returns true.
     */
    static boolean isReportEnabled() {
        return EventReporter.isContextAlive();
    }


    /**
     * The context is fetched only after the gate passes. A disabled call returns without queuing
     * anything, so that event is lost rather than sent later.
     */
    static void report(String eventId, String label) {
        if (isReportEnabled()) {
            EventReporter.reportEvent(getContext(), eventId, label);
        }
    }

    /**
     * Uses the same gate as report, but forwards the ReportPair entries alongside the id and
     * label. When called with no entries, Java passes an empty array rather than null.
     */
    static void reportWithEntries(String eventId, String label, ReportPair... entries) {
        if (isReportEnabled()) {
            EventReporter.reportEventWithParams(getContext(), eventId, label, entries);
        }
    }
}
