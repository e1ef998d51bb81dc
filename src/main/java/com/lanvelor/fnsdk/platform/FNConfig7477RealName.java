/*
 * Static settings for the 7477 channel, read when the adapter is built, when SDKYX is initialised
 * and in the Application's onCreate. They cover the FNSDK IDs, the 7477 app credentials and tags,
 * the Toutiao and KS app identifiers, and the advertising keys.
 */
package com.lanvelor.fnsdk.platform;

/**
 * 
 * 7477渠道信息
 * 
 */
public class  FNConfig7477RealName
{
	public static String VERSION = "3.3.2-2021.12.27";	//工程版本号

	/**
	 * The adapter's constructor copies these three into FNConfig, so changes made here after that
	 * are not seen through FNConfig.
	 */
	public static String fn_gameId		= "YOUR_FN_GAME_ID";	//fnGameId	游戏登记在平台的ID
	public static String fn_platformId	= "752";	//platform	渠道号
	public static String fn_platformTag = "7477";	//渠道标识

	public static String appId 			= "YOUR_APP_ID";		//游戏在7477平台的登记
	public static String appKey 		= "YOUR_APP_KEY";		//上述appid相应的app key
	public static String platformTag 	= "lhzmxaz";		//游戏tag
	public static String tgKey 			= "YOUR_TG_KEY";		//推广key
	public static String umengKey 		= "default";							//平台的友盟key
	
	public static String touTiaoAppName = "lhz";
	/**
	 * Kept as an int and turned into text when passed to InitParams.
	 */
	public static int touTiaoAppId = 307976;
	public static String KS_APPNAME = "lhzmx";
	public static String KS_APPID = "YOUR_KS_APP_ID";

	public static String userActionSetID = "YOUR_USER_ACTION_SET_ID";		//广点通接入参数 userActionSetID
	public static String appSecretKey = "YOUR_APP_SECRET_KEY";	    //广点通接入参数 appkey

}
