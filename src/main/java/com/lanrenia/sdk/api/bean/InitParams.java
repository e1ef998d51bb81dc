/*
 * Nine strings a game hands to SDKYX.init: the app credentials, platform and promotion key, TT and
 * KS app names and ids, and the wx app id; no setters exist, so the values cannot change after
 * construction.
 */
package com.lanrenia.sdk.api.bean;

public class InitParams {
    private String appID;
    private String appKey;
    //游戏游戏运营平台
    private String platform;
    //推广KEY
    private String tgKey;

    //穿山甲配置
    private String TTAppName;
    private String TTAppId;
    //快手配置
    private String KSAppName;
    private String KSAppId;

    private String wxAppId;


    /**
     * Every parameter is a String taken in this fixed order and stored unchecked, so the compiler
     * cannot catch two swapped arguments, and null values pass straight through.
     */
    public InitParams(String appID, String appKey, String platform, String tgKey, String TTAppName, String TTAppId, String KSAppName, String KSAppId, String wxAppId) {
        this.appID = appID;
        this.appKey = appKey;
        this.platform = platform;
        this.tgKey = tgKey;
        this.TTAppName = TTAppName;
        this.TTAppId = TTAppId;
        this.KSAppName = KSAppName;
        this.KSAppId = KSAppId;
        this.wxAppId = wxAppId;
    }

    /**
     * SDKYX.init passes this value on to TposHelper.
     */
    public String getWxAppId() {
        return wxAppId;
    }

    public String getAppID() {
        return appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPlatform() {
        return platform;
    }

    public String getTgKey() {
        return tgKey;
    }

    public String getTTAppName() {
        return TTAppName;
    }

    public String getTTAppId() {
        return TTAppId;
    }

    public String getKSAppName() {
        return KSAppName;
    }

    public String getKSAppId() {
        return KSAppId;
    }
}
