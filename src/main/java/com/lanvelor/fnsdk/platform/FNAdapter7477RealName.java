/*
 * Connects the FNSDK adapter calls to the 7477 channel SDK, SDKYX. init registers the SDKYX
 * notifiers for init, login, pay, logout and exit, then initialises SDKYX. login, logout, pay and
 * role reports are each posted to the UI thread. The log* methods cache role and server fields
 * that submitUserInfo later reads. pay first asks the FNSDK log manager for an order ID and only
 * then sends the order to SDKYX. Because the login notifier calls mUserListener without a null
 * check, setUserListener must be called before a login completes.
 */
package com.lanvelor.fnsdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.fnsdk.core.LogUtil;
import com.lanvelor.fnsdk.core.SsjjFNAdapter;
import com.lanvelor.fnsdk.core.SsjjFNException;
import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNLogManager;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSplashManager;
import com.lanvelor.fnsdk.core.entity.SsjjFNProduct;
import com.lanvelor.fnsdk.core.entity.SsjjFNTag;
import com.lanvelor.fnsdk.core.entity.SsjjFNUser;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitDialogListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNExitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNInitListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNOrderListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNPayListener;
import com.lanvelor.fnsdk.core.listener.SsjjFNUserListener;
import com.lanrenia.sdk.api.SDKException;
import com.lanrenia.sdk.api.SDKYX;
import com.lanrenia.sdk.api.SDKYXNotifier;
import com.lanrenia.sdk.api.bean.GameRoleInfo;
import com.lanrenia.sdk.api.bean.InitParams;
import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.api.bean.OrderInfo;
import com.lanrenia.sdk.api.listener.ExitNotifier;
import com.lanrenia.sdk.api.listener.InitNotifier;
import com.lanrenia.sdk.api.listener.LoginNotifier;
import com.lanrenia.sdk.api.listener.LogoutNotifier;
import com.lanrenia.sdk.api.listener.PayNotifier;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 7477渠道登陆、充值
 *
 */
public class FNAdapter7477RealName extends SsjjFNAdapter
{
	/**
	 * Last Activity passed to init, login or pay; exit, submitUserInfo and the lifecycle hooks all
	 * use it, so one of those calls must have run first.
	 */
	private Activity mActivity;
	private SsjjFNUserListener mUserListener; //用户状态监听器
	private SsjjFNExitListener mExitListener; //退出监听器，玩家确定退出时通知

	/**
	 * Set to the FNSDK order ID plus "_" plus the paying uid each time an order ID is obtained.
	 */
	private String mFNSDKOrderId = "";  //生成FNSDK订单号
	/**
	 * Set from the login result; logLoginFinish overwrites it with a non-blank uid. It is passed
	 * to the log manager with server and role events.
	 */
	private String mUid;
	private String mRoleId = "";
	private String mRoleName = "";
	/**
	 * Kept as text; submitUserInfo parses it and falls back to level 1 if it is not an integer.
	 */
	private String mRoleLevel = "1";
	private String mServerId = "";
	private String mServerName = "";

	private final static String GAME_TYPE = "7477";  //定义充值渠道
	
	/**
	 * Copies the channel's game ID, platform ID and tag into the shared FNConfig fields, which
	 * toUser later writes into the login ext JSON.
	 */
	FNAdapter7477RealName()
	{
		FNConfig.fn_gameId = FNConfig7477RealName.fn_gameId;
		FNConfig.fn_platformId = FNConfig7477RealName.fn_platformId;
		FNConfig.fn_platformTag = FNConfig7477RealName.fn_platformTag;
	}
	
	/**
	 * Only logout and permission-result forwarding are reported as supported; the permission call
	 * itself is handled in invoke.
	 */
	@Override
	public boolean isSurportFunc(String func)
	{
		return isIn(func, 
						SsjjFNTag.FUNC_logout,
						"onRequestPermissionsResult"
					);
	}


	@Override
	public void init(final Activity activity, final SsjjFNInitListener initListener)
	{
		// The notifiers are registered before SDKYX.init is called, so an init result reported
		// during that call already has a receiver.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;
				SsjjFNLogManager.getInstance().logAppOpen(activity);
				SsjjFNSplashManager.showSplash(activity);
				// 初始化结果通知
				SDKYXNotifier.getInstance().setInitNotifier(new InitNotifier() {
					@Override
					public void onSuccess()
					{
						//接入初始化结果
						initListener.onSucceed();
					}
					//初始化失败
					@Override
					public void onFailed(SDKException initError)
					{
						// The SDK error detail is dropped, and the game only receives a fixed
						// message.
						initListener.onFailed("初始化失败");
					}
				});

				// 登录结果回调：成功、取消、失败
				SDKYXNotifier.getInstance().setLoginNotifier(new LoginNotifier() {
					// 登录成功
					@Override
					public void onSuccess(LoginResult loginResult)
					{
						// A null result is reported as a login failure rather than passed on.
						if(loginResult != null)
						{
							LogUtil.i("Login result: " + loginResult.toString());
							SsjjFNUser user = toUser(loginResult);
							// The uid is cached for the log* reports that follow.
							mUid = user.uid;
							mUserListener.onLoginSucceed(user);
						}
						else
						{
							mUserListener.onLoginFailed("Callback data is null!");
						}
					}
					// 登录失败
					@Override
					public void onFailed(SDKException loginError) {
						mUserListener.onLoginFailed(loginError.getErrorMsg());
					}
					// 登录取消
					@Override
					public void onCancel() {
						mUserListener.onLoginCancel();
					}
				});

				// 支付结果回调，此处不做处理
				SDKYXNotifier.getInstance().setPayNotifier(new PayNotifier() {

					// All pay callbacks are empty, so the listener given to pay only hears about
					// failures in order-ID creation or price parsing.
					@Override
					public void onSuccess(String cPOrderId, String productID, String productName){
					}

					@Override
					public void onCancel(String cPOrderId) {
					}

					@Override
					public void onFailed(String cPOrderId, String productID, String reason) {
					}
				});

				// 登出回调，通知游戏用户已登出
				SDKYXNotifier.getInstance().setLogoutNotifier(new LogoutNotifier() {
					@Override
					public void onSuccess() {
						// With no user listener registered, a logout does nothing.
						if( null != mUserListener ){
							mUserListener.onLogout();
						}
					}

					@Override
					public void onFailed(SDKException logoutError) {
					}
				});

				// 退出回调，玩家确定退出时通知游戏
				SDKYXNotifier.getInstance().setExitNotifier(new ExitNotifier() {
					@Override
					public void onSuccess() {
						// Only a successful exit reaches the game, and only if exit stored a
						// listener first.
						if( null != mExitListener ){
							mExitListener.onCompleted();
						}
					}
					@Override
					public void onFailed(SDKException exitError) {
					}
					@Override
					public void onCancel() {
					}
				});

				// touTiaoAppId is an int in the config, so it is turned into text here.
				InitParams appinfo = new InitParams(
						FNConfig7477RealName.appId,      //游戏在7477平台的登记
						FNConfig7477RealName.appKey,     //上述appid相应的app key
						FNConfig7477RealName.platformTag,  //游戏tag
						FNConfig7477RealName.tgKey,      //推广key
						FNConfig7477RealName.touTiaoAppName,
						FNConfig7477RealName.touTiaoAppId+"",
						FNConfig7477RealName.KS_APPNAME,
						FNConfig7477RealName.KS_APPID,
						"");

				// Both calls use mActivity, which is set earlier in this same run; onCreate gets a
				// null Bundle.
				SDKYX.getInstance().init(mActivity, appinfo);
				// 创建游戏
				SDKYX.getInstance().onCreate(mActivity, null);
			}

		});
	}

	@Override
	public void setUserListener(SsjjFNUserListener userListener) {
		this.mUserListener=userListener;
	}

	@Override
	public void login(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The result comes back through the LoginNotifier registered in init, not through
				// this call.
				SsjjFNLogManager.getInstance().logBeforeLogin();
				mActivity = activity;
				SDKYX.getInstance().login(mActivity);
			}
		});
	}

	/**
	 * Builds the FNSDK user: uid and name come from the login result, and ext holds a JSON string
	 * with uid, name (also as nickName), the encoded token, the FNConfig platform and game IDs,
	 * and fixed version fields.
	 */
	private SsjjFNUser toUser(LoginResult loginResult) {
		JSONObject userExtJson = new JSONObject();
		String uuid = loginResult.getUid();	// 平台用户ID
		String username = loginResult.getUsername();	// 平台用户名称
		// The single-argument URLEncoder.encode uses the platform default charset and throws
		// NullPointerException if getAuth returns null.
		String token = URLEncoder.encode(loginResult.getAuth());	// 登录凭证

		try {
			userExtJson.put("uid", uuid);
			userExtJson.put("name", username);
			userExtJson.put("nickName", username);
			userExtJson.put("token", token);
			userExtJson.put("sdkVersion",	"1.8.21");
			userExtJson.put("fnpid",	FNConfig.fn_platformId);
			userExtJson.put("fngid",	FNConfig.fn_gameId);
			userExtJson.put("v",	"3");
		} catch (JSONException e) {
			// All keys are non-null and all values are strings, so put is not expected to fail; if
			// it did, the fields added so far would still be used.
			e.printStackTrace();
		}

		SsjjFNUser user= new SsjjFNUser();
		user.uid = uuid;
		user.name = username;
		user.ext = userExtJson.toString();
		return user;
    }

	@Override
	public void logout(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The logout result arrives through the LogoutNotifier, which calls onLogout.
				SDKYX.getInstance().logout(activity);
			}
		});
	}


	@Override
	public void pay(final Activity activity, final SsjjFNProduct productInfo, final SsjjFNPayListener listener) {

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity = activity;

				// 透传参数处理
				String cbInfo = "c__" + productInfo.callbackInfo;
				String serverId = "s__" + productInfo.serverId;
				String uid = "u__" + productInfo.uid;
				String cbiCached = cbInfo + serverId + uid;

				JSONObject extension = new JSONObject();
				try {
					extension.put("callback", cbiCached);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				//生成FNSDK订单号，主要用于统计数据
				SsjjFNLogManager.getInstance().getOrderId(productInfo, extension.toString(), new SsjjFNOrderListener() {
					@Override
					public void onException(SsjjFNException e)
					{
						Log.d("mFNSDKOrderId", e.getMessage());
						listener.onFailed("订单号生成失败，" + e.getMessage());
					}
					//生成FNSDK订单号成功回调
					@Override
					public void onCompleted(final Bundle values)
					{
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For example, orderId "A100" and uid "42" give "A100_42", and
								// split("_")[0] returns "A100", the part before the first
								// underscore, which becomes the CP order ID.
								mFNSDKOrderId = values.getString("orderId") + "_" + productInfo.uid;

								// 将FNSDK订单号作为CP方订单号发送到平台
								String orderid = mFNSDKOrderId.split("_")[0];

								// 透传参数拼接
								String cbInfo = "c__" + productInfo.callbackInfo;
								String serverId = "s__" + productInfo.serverId;
								String uid = "u__" + productInfo.uid;
								String cbiCached = cbInfo + serverId + uid;
								// The pass-through is rebuilt exactly as before and the order ID
								// is put in front of it, for example "A100c__cbs__3u__42", which
								// is sent as the extras parameter.
								String extraInfo = orderid + cbiCached;

								int price;
								int level;
								try {
									// Integer.valueOf accepts only whole numbers, so "6" works but
									// "6.00", null or a non-numeric level ends the payment through
									// onFailed.
									price= Integer.valueOf(productInfo.price);
									level= Integer.valueOf(productInfo.level);
								}catch (NumberFormatException e){
									e.printStackTrace();
									listener.onFailed("金额格式不正确，price="+productInfo.price);
									return;
								}
								// Server ID, role name, role ID and level come from the product;
								// the server name is the one cached by logCreateRole or
								// logEnterGame; the time fields get the current time.
								GameRoleInfo gameRoleInfo = new GameRoleInfo();
								gameRoleInfo.setServerID(productInfo.serverId);// 游戏所在区服ID
								gameRoleInfo.setServerName(mServerName);// 游戏所在区服名称
								gameRoleInfo.setServerStartTime(System.currentTimeMillis()+"");// 游戏所在区服开服时间
								gameRoleInfo.setGameRoleName(productInfo.roleName);// 游戏角色名
								gameRoleInfo.setGameRoleID(productInfo.roleId);// 游戏角色ID
								gameRoleInfo.setGameRoleLevel(level);// 游戏角色等级
								gameRoleInfo.setVipLevel(9);// 游戏角色VIP等级
								gameRoleInfo.setGameBalance("default");// 游戏角色游戏币数量
								gameRoleInfo.setPartyName("default");// 游戏角色帮派名称
								gameRoleInfo.setCreateRoleTime(System.currentTimeMillis()+"");// 游戏角色创建时间 时间戳
								gameRoleInfo.setGameRolePower("default");// 游戏角色战斗力
								gameRoleInfo.setRoleAccumulatesRecharge("default");// 游戏角色累加充值金额
								gameRoleInfo.setRoleRechargeDay("default");// 游戏角色当日充值金额
								gameRoleInfo.setRoleCumulativeLoginDays("default");// 游戏角色累计登陆天数
								gameRoleInfo.setRoleLastLoginTime(System.currentTimeMillis()+"");// 游戏角色最后一次登陆时间

								OrderInfo orderInfo = new OrderInfo();
								orderInfo.setcPOrderID(orderid);// 商家订单ID
								orderInfo.setProductID(productInfo.productId);// 商品ID
								orderInfo.setProductName(productInfo.coinName);// 商品名称:游戏货币名称
								orderInfo.setProductDesc(productInfo.productDesc);// 商品描述
								orderInfo.setItemTypes(GAME_TYPE);// 游戏类型
								orderInfo.setPrice(price);// 商品价格
								orderInfo.setAmount(price);// 总金额
								orderInfo.setExchangeRate(productInfo.rate);// 兑换比例
								orderInfo.setProNameDisplayTypes(OrderInfo.DISPLAY_COUNT);// 是否展示商品名称
								orderInfo.setCurrencyCode("CNY");// 支付币种
								orderInfo.setExtrasParams(extraInfo); // 额外参数:订单号+透传参数
								orderInfo.setPayChannel(OrderInfo.PAY_CHANNEL_7477);// 支付通道

								// 发送订单给7477
								SDKYX.getInstance().pay(mActivity, gameRoleInfo, orderInfo);
							}
						});
					}
				});

			}
		});
	}


	/**
	 * 玩家登陆成功（SDK登陆成功，CP登陆成功）后调用该接口
	 */
	@Override
	public void logLoginFinish(String uid) {
		// A null or blank uid keeps the uid from login, but the raw value is still passed to the
		// log manager.
		if(null != uid && uid.trim().length() > 0)
		{
			mUid = uid;
		}
		SsjjFNLogManager.getInstance().logLoginFinish(uid);
	}

	/**
	 * 当玩家创建或选择游戏角色时调用该接口
	 * @param level		玩家选择区服上当前角色的等级
	 * @param serverName	玩家选择的区服名字
	 * @param serverId	玩家选择的区服
	 */
	@Override
	public void logSelectServer(String level, String serverName, String serverId) {
		// Level and server ID are cached for later reports; serverName is logged but not cached.
		mRoleLevel = level;
		mServerId = serverId;
		SsjjFNLogManager.getInstance().logSelectServer(level, mUid, serverName, serverId);
	}

	/**
	 * 玩家创建角色后调用该接口
	 * @param roleId	角色ID
	 * @param roleName	角色名称
	 * @param serverId	玩家创建角色所在的区服
	 * @param serverName	玩家创建角色所在的区服名字
	 */
	@Override
	public void logCreateRole(String roleId, String roleName, String serverId, String serverName) {
		// These fields are read when submitUserInfo's runnable runs, not when it is posted.
		mRoleId=roleId;
		mRoleName=roleName;
		mServerId=serverId;
		mServerName=serverName;
		SsjjFNLogManager.getInstance().logCreateRole(roleName, mUid, serverId);
		submitUserInfo(GameRoleInfo.CREATE);	//创建游戏角色
	}

	/**
	 * 玩家角色升级后调用该接口
	 * @param level	角色当前等级
	 * @param serverId  角色所在区服
	 */
	@Override
	public void logRoleLevel(String level, String serverId) {
		// mServerName is not updated here, so the report carries the name from the last
		// create-role or enter-game call.
		mRoleLevel=level;
		mServerId=serverId;
		SsjjFNLogManager.getInstance().logRoleLevel(level, mUid, serverId);
		submitUserInfo(GameRoleInfo.UPGRADE);	//角色升级
	}

	/**
	 * 游戏角色选服进入游戏
	 * @param roleId	角色ID
	 * @param roleName	角色名称
	 * @param roleLevel   角色等级
	 * @param serverId	区服id
	 * @param serverName	区服名
	 */
	@Override
	public void logEnterGame(String roleId, String roleName, String roleLevel, String serverId,
							 String serverName) {
		// Unlike the other log* methods, this one does not notify the log manager; it only caches
		// the fields and reports ENTER_GAME.
		mRoleId=roleId;
		mRoleName=roleName;
		mRoleLevel=roleLevel;
		mServerId=serverId;
		mServerName=serverName;
		submitUserInfo(GameRoleInfo.ENTER_GAME);	//进入游戏
	}


	@Override
	public void exit(SsjjFNExitListener exitListener) {
		// onCompleted is called by the ExitNotifier once the player confirms; a cancel calls nothing.
		mExitListener = exitListener;
		SDKYX.getInstance().exit(mActivity);
	}

	/**
	 * 上报角色信息
	 * @param type 类型:1为创建角色,2为角色升级,3登录游戏
	 */
	private void submitUserInfo(final int type)
	{
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int roleLevelInt;
				try {
					// Any parse failure, including a null level, falls back to 1; for example "12"
					// gives 12 and "12a" gives 1.
					roleLevelInt = Integer.parseInt(mRoleLevel);
				}catch (Exception e){
					roleLevelInt = 1;
				}
				GameRoleInfo gameRoleInfo = new GameRoleInfo();
				gameRoleInfo.setCurrentFlag(type); // 当前状态标志
				gameRoleInfo.setPartyName("无");// 游戏角色帮派名称
				gameRoleInfo.setVipLevel(0);// 游戏角色VIP等级
				gameRoleInfo.setGameRoleID(mRoleId);// 游戏角色ID
				gameRoleInfo.setGameRoleName(mRoleName);// 游戏角色名
				gameRoleInfo.setServerName(mServerName);// 游戏所在区服名称
				gameRoleInfo.setServerStartTime(System.currentTimeMillis()+"");// 游戏所在区服开服时间
				gameRoleInfo.setServerID(mServerId);// 游戏所在区服ID
				gameRoleInfo.setGameBalance("0");// 游戏角色游戏币数量
				gameRoleInfo.setGameRoleLevel(roleLevelInt);// 游戏角色等级
				gameRoleInfo.setCreateRoleTime(System.currentTimeMillis()+"");// 游戏角色创建时间 时间戳
				gameRoleInfo.setGameRolePower("default");// 游戏角色战斗力
				gameRoleInfo.setRoleAccumulatesRecharge("default");// 游戏角色累加充值金额
				gameRoleInfo.setRoleRechargeDay("default");// 游戏角色当日充值金额
				gameRoleInfo.setRoleCumulativeLoginDays("default");// 游戏角色累计登陆天数
				gameRoleInfo.setRoleLastLoginTime(System.currentTimeMillis()+"");// 游戏角色最后一次登陆时间

				SDKYX.getInstance().reportRoleData(mActivity,gameRoleInfo);
			}
		});
	}


	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle calls pass mActivity, the last Activity given to init, login or pay.
		SDKYX.getInstance().onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		SDKYX.getInstance().onPause(mActivity);
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		SDKYX.getInstance().onDestroy(mActivity);
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean invoke(Activity activity, String api, SsjjFNParams params, SsjjFNListener listener) {

		boolean isHandled = false;

		if (api.equalsIgnoreCase("onRequestPermissionsResult"))
		{
			// requestCode defaults to 0 when it is absent; permissions and grantResults are cast
			// from the stored objects and passed on unchecked.
			int requestCode = params.get("requestCode", 0);
			String[] permissions = (String[]) params.getObj("permissions");
			int[] grantResults = (int[]) params.getObj("grantResults");

			SDKYX.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
			isHandled = true;
		}
		else if (api.equals("onConfigurationChanged"))
		{
			// Configuration changes are reported as handled without any action.
			return true;
		}

		// Any other api returns false, meaning it was not handled.
		return isHandled;
	}

	@Override
	public void showPlatformExitDialog(SsjjFNExitDialogListener listener) {
	}

	@Override
	public void switchUser(Activity activity) {
	}


}
