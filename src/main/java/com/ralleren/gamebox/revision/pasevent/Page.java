package com.ralleren.gamebox.revision.pasevent;

/**
 * Constants carry no fields, so a page is told apart only by its name and ordinal.
 */
public enum Page {
    NULL,
    Video_Outside,
    Video_Inside,
    Game_Detail,
    Main_Hot,
    Mine,
    Catalogue,
    BattleGroup,//战报专题
    ModuleVideo_Outside, //视频攻略，入口统计
    ModuleVideo_Inside, //视频攻略，详情统计
    Module_Article, //游戏资讯详情页
    H5Game,
    Relaxation, //轻松玩页面
    HotMobileGame, //热门手游页面
    Action, // 活动中心
    CardBanner, // 卡片Banner
    LATESTPLAY, // 最近玩过
    RECOMMEND, // 游戏推荐
}
