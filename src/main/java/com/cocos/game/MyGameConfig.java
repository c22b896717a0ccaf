/*
 * Holds public, non-final static settings that other classes read at runtime, such as
 * MyAppActivity's getters, so a field can still be changed while the app runs. It groups test and
 * log switches, ad and purchase master switches, server switch URL and ids, privacy and
 * settings-page display flags, a list of ad-point names that are off by default, and string ids
 * for game content. The game's log level is an int on the LogLevel scale and defaults to off.
 */
package com.cocos.game;

public class MyGameConfig {
    //测试模式
    public static boolean testMode = false;

    //审核模式
    public static boolean judgeMode = false;

    //是否显示运行日志
    public static boolean androidLogEnable = false;

    /**
     * Levels rise from OFF 0 through Error 1 and Warn 2 to Info 3.
     */
    public static int LogLevel_OFF = 0;

    public static int LogLevel_Error = 1;

    public static int LogLevel_Warn = 2;

    public static int LogLevel_Info = 3;


    /**
     * Passed to the script side unchanged by getLogLevel. It starts at LogLevel_OFF, which is 0.
     */
    public static int gameLogLevel = LogLevel_OFF;

    //默认广告开关
    public static boolean defaultAdvSwitch = true;

    //检测服务器广告开关
    public static boolean checkServerAdvSwitch = true;

    //广告总开关
    public static boolean advEnable = true;

    //内购总开关
    public static boolean purchaseEnable = true;

    //软著号
    public static String softwareCode = "";

    //服务器开关根URL
    public static String advRootUrl = "https://switch.example/channelall/channel.php";

    //隐私条款URL
    public static String privacyURL = "https://privacy.example/privacy/privacy_ryhcr_1.php";

    //客服邮箱email
    public static String serviceEmail = "";

    //著作权人
    public static String ownerInfo = "";

    //授权运营方
    public static String authorInfo = "";

    //服务器开关AppId
    public static int advAppId = 2812;

    //服务器开关ChannelId
    public static int advChannelId = 13;

    //设置页面是否要展示隐私条款
    public static boolean showPrivacy = false;

    //设置页面是否要展示隐私条款按钮
    public static boolean showPrivacyBtn = false;

    //设置页面是否要展示服务邮箱设置按钮
    public static boolean showServiceEmailBtn = false;

    /**
     * Read by canShowMoreGameBtn, the same way the privacy and email flags above are read by their
     * own getters.
     */
    public static boolean showMoreGameBtn = false;

    //默认关闭的广告点
    public static String[] defaultCloseAdvPoints = {
            "intervalskip",
            "intervalmainmenu",
            "intervalreward",
            "intervalmodebtns",
            "intervalmainbtns",
            "intervalsetting",
            "intervalbag",
            "intervalmission",
            "intervaladditem",
            "intervalmissionbtns",
            "intervalreceive",
            "intervalreceiveall",
            "intervalmissiongo",
            "intervalbagbtns",
            "intervalrolechoose",
            "intervalrolebtns",
            "intervalfulibtns",
            "intervaldiamonddraw",
            "Intervalshopbtns",
            "intervalbuy",
            "intervalmaxbuy",
            "intervalrefresh",
            "intervalchoosechapter",
            "intervalquickstartstory",
            "intervalenterbattle",
            "intervalchangediff",
            "intervalenterstory",
            "intervalsweepstory",
            "intervalreplacestory",
            "intervaloperate",
            "intervalagain",
            "intervalqualifyingmode",
            "intervalQualifyingready",
            "intervalbuff",
            "intervalbox",
            "intervalnextlevel",
            "intervalreviveshow",
            "intervalLoading",
            "bannergamehome",
            "bannergameing",
            "bannerpause",
            "bannerdeath",
            "bannertryout",
            "bannerset",
            "banneroffstrength",
            "customizeshop",
            "customizerole",
            "customizemission",
            "customizefuli",
            "customizefuliredemption",
            "customizeinfinitytower",
            "customizemainmenu",
            "customizesettlement",
            "customizeskillchoose",
            "customizequalifying",
            "iconmainmenu",
            "iconrole",
            "iconqualifying",
            "iconsettlement",
            "iconskillchoose",
    };

    //游戏内容名

    public static String GameName_RongYaoHCR = "0";

    /**
     * Content ids are digit strings from "0" to "6", one per constant, compared as strings rather
     * than ints.
     */
    public static String GameName_YingYongHCR = "1";

    public static String GameName_HCR_TJGD = "2";

    public static String GameName_JiDouYinXiong = "3";

    public static String GameName_StickDragonWarriors = "4";

    /**
     * The "5" value here is the one getGameName returns.
     */
    public static String GameName_StickManHeroWar = "5";

    public static String GameName_StickManSuperSmash = "6";

}
