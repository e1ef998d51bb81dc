package com.lanrenia.sdk.net;

/**
 * 公共常量控制类，包含请求网络地址的设定
 *
 */

public class Constants {

    //------------------       环境切换常量        ------------------//
    private static boolean isDebug() {
        // This always returns false, so every switch below picks the HTTPS production value.
        return  false;
    }

    /**
     * With the Java system property sdk7477.server set (e.g. http://127.0.0.1:18477), its value
     * replaces the scheme and host of the given url; without it the url is returned as given.
     */
    private static String host(String url) {
        String server = System.getProperty("sdk7477.server");
        return server == null || server.isEmpty() ? url : server + url.replaceFirst("^https?://[^/]+", "");
    }

    /**
     * The production API host. BASE_URL1 is only chosen when isDebug() is true.
     */
    private static final String BASE_URL_HTTPS = "https://api.m.gamesdk.example";
    private static final String BASE_URL1 = "http://api.m.gamesdk-test.example";
    //url域名
    public static final String BASE_URL = host(isDebug() ? BASE_URL1 : BASE_URL_HTTPS);
    /**
     * The production image host. IMG_URL1 is only chosen when isDebug() is true.
     */
    private static final String IMG_URL_HTTPS = "https://m.gamesdk.example";
    private static final String IMG_URL1 = "http://m.gamesdk-test.example";
    //图片和相对路径url
    public static final String BASE_IMG_URL = host(isDebug() ? IMG_URL1 : IMG_URL_HTTPS);

    //------------------       默认配置常量        ------------------
    //平台标志
    public static final String PLATFORM = "7477手游";
    //推广渠道标志，推广渠道需要每个渠道单独设置
    public static final String CHANNEL_ID = "youxi7477";
    //----------------------以下为图片和相对路径url-------------------
    //忘记密码路径
    public static final String BASE_FORGET_PWD = "https://api.m.gamesdk.example";
    //协议路径h5
    public static final String BASE_H5_PROTOCOL = "https://m.gamesdk.example/xieyi";
    //用户积分移动侧请求默认域名
    public static final String BASE_INTEGRAL_MALL = "http://hd.gamesdk.example/mvip/credit.shop";
    //聚合支付路径的切换
    public static final String PORTAL_HOST = host(isDebug() ? "http://tesapi.gamesdk.example" : "https://mtg.gamesdk.example");
    /**渠道唯一变种标识符*/
    public static final String VARIANT_IDENTIFIER = "7477";

}
