/*
 * Holds the server addresses the SDK calls, as string constants built once when the class is
 * initialized. Most are Constants.BASE_URL plus a fixed path. wx_h5_pay_log uses
 * Constants.PORTAL_HOST instead, and the nested H5Api holds complete literal addresses that depend
 * on neither host. The class has no logic: to change the host, edit Constants; to change a single
 * endpoint, edit its path here.
 */
package com.lanrenia.sdk.net;

public class RemoteApi {
    /**
     * Copied from Constants when this class is initialized. Every BASE_URL-based endpoint below is
     * concatenated from this copy, so the endpoints always match it.
     */
    public static final String BASE_URL = Constants.BASE_URL;
    public static final String BASE_IMG_URL = Constants.BASE_IMG_URL;

    public static final String get_device_info = BASE_URL + "/app/getDeviceInfo";

    /**
     * Two distinct login paths exist side by side. Each field maps to exactly one server path, so
     * callers choose the endpoint by choosing the field.
     */
    public static final String phone_code_login = BASE_URL + "/user/phoneCodeLogin";
    public static final String phone_code_login_new = BASE_URL + "/user/phoneCodeLoginNew";


    public static final String phone_register_identify = BASE_URL + "/user/phoneRegIdentify";
    public static final String send_phone_code = BASE_URL + "/send/sendSmsCode";

    /*account register and login*/
    public static final String account_register = BASE_URL + "/user/accountRegister";
    public static final String account_login = BASE_URL + "/user/accountLogin";

    public static final String sdk_init = BASE_URL + "/app/init";

    /*礼包*/
    public static final String card_list = BASE_URL + "/card/cardlist";
    public static final String card_log = BASE_URL + "/card/getCardLog";
    public static final String get_card = BASE_URL + "/card/getcard";

    /*公告消息*/
    public static final String message_list = BASE_URL + "/operate/messageList";
    public static final String message_detail = BASE_URL + "/operate/messageDetail";


    /*攻略*/
    public static final String strategy_list = BASE_URL + "/operate/introductionList";
    public static final String strategy_detail = BASE_URL + "/operate/introductionDetail";

    /*用户信息*/
    public static final String user_info = BASE_URL + "/user/userinfo";

    /*公共部分*/
    public static final String verify_code_img = BASE_URL + "/verify/codeImg";//图形验证码
    public static final String auto_register = BASE_URL + "/user/autoRegister";//游客注册
    public static final String app_info = BASE_URL + "/app/appinfo"; // appInfo
    public static final String pay_record = BASE_URL + "/userlog/monthPaylog";// payLog
    public static final String change_pwd = BASE_URL + "/modify/changePwd";
    public static final String find_pwd = BASE_URL + "/modify/findPwd";
    public static final String bind_phone = BASE_URL + "/modify/bindPhone";
    public static final String bind_id_card = BASE_URL + "/modify/bindIdcard";
    public static final String update_account = BASE_URL + "/modify/setPhonePwd";
    public static final String sdk_pay = BASE_URL + "/pay/beginpay_android";
    public static final String wap_pay = BASE_URL + "/pay/wap";
    public static final String auto_login = BASE_URL + "/user/autoLogin";//自动登录
    public static final String get_bulletin = BASE_URL + "/operate/notice";//公告
    public static final String set_pwd = BASE_URL + "/modify/setPwd";
    public static final String operate_bulletin = BASE_URL + "/operate/userNotice";
    public static final String set_second_pwd = BASE_URL + "/user/setSecPassword";
    public static final String check_second_pwd = BASE_URL + "/user/checkSecPwd";
    /**
     * The case of path segments varies across this class (/User/ here, /user/ above). The strings
     * are used exactly as written, so keep the case when editing, since a server may treat paths
     * case-sensitively.
     */
    public static final String get_user_coupon_list = BASE_URL + "/User/couponList";

    public static final String get_hand_coin_list = BASE_URL + "/HandCoin/listInfo"; // 获取手游币充值列表（币单列表)

    public static final String pay_platform = BASE_URL + "/pay/payPlatformGame";

    public static final String modify_sec_pwd = BASE_URL + "/user/modifySecPwd";

    public static final String get_coin = BASE_URL + "/user/getHandCoin";
    public static final String hand_coin_log = BASE_URL + "/userlog/handCoinLog";
    public static final String pay_log = BASE_URL + "/userlog/paylog"; // 获取充值记录
    public static final String change_pay_pwd_byold = BASE_URL + "/user/updateSecPwd";// 根据旧的支付密码更新支付密码
    public static final String changePwdByPhone = BASE_URL + "";//手机号修改密码

    public static final String vip_gift_bag_list = BASE_URL + "/card/cardlistVip";
    public static final String get_vip_bag = BASE_URL + "/card/getCardVip";
    public static final String get_white_list = BASE_URL + "/app/deivceInit";

    /**
     * Built on Constants.PORTAL_HOST rather than BASE_URL, so it follows a different host setting
     * from the rest of the class.
     */
    public static final String wx_h5_pay_log= Constants.PORTAL_HOST+"/pay/pay_log_fix";

    /**
     * From here on the fields are static but not final. They are still built once at class
     * initialization, but any code can reassign them at runtime. A reassignment is not reflected
     * in BASE_URL or the final fields above, and a later change to those does not reach these
     * fields either.
     */
    public static String ACCOUNT_STATUS = BASE_URL + "/Polling/pollingCheck";//账号状况
    public static String WALLET_INDEX = BASE_URL + "/Wallet/index";
    public static String CREATE_VIP_ORDER = BASE_URL + "/Pay/createVipOrder";
    public static String GET_FUND = BASE_URL + "/Wallet/getLofCoin";
    public static String AVATAR_LIST = BASE_URL + "/User/avatarList";
    public static String MODIFY_AVATAR = BASE_URL + "/User/modifyAvatar";
    public static String REDPACKET_PUBLISH_INFO = BASE_URL + "/Welfare/getActivityProfile";
    public static String TASK_LIST = BASE_URL + "/Welfare/tasklist";
    public static String JOININ = BASE_URL + "/Welfare/joinin";
    public static String WELFARE_ACTIVITY = BASE_URL + "/Welfare/info";
    public static String WITHDRAWAL = BASE_URL + "/Pay/withdrawal";
    public static String WITHDRAWAL_DIRECT = BASE_URL + "/Welfare/directDrawal";
    public static String INVITE_CODE = BASE_URL + "/Welfare/invideCode";
    public static String INVITE = BASE_URL + "/Welfare/invite";
    public static String GET_TASK_REWARD = BASE_URL + "/Welfare/gettaskreward";
    public static String GET_INVITE_INFO = BASE_URL +"/Welfare/inviteLog";
    public static String MONEY_LOG = BASE_URL+"/Userlog/brokenMoneyLog";
    public static String SET_REDPACKET_CONFIG = BASE_URL + "/Welfare/setRedTaskConfig";//设置红包数额
    public static String INVITE_INFO = BASE_URL + "/Welfare/inviteInfo";
    public static String UPDATE_INFO = BASE_URL + "/App/sdkUpdate"; //SDK更新功能

    /**
     * These are complete literal addresses, not derived from BASE_URL or PORTAL_HOST. A host
     * change in Constants therefore does not reach them, and each must be edited on its own.
     */
    public static class H5Api {
        public static final String INTEGRAL_MALL = "http://hd.portal.example/mvip/credit.shop";//积分商城
        public static final String FORGET_PWD = "https://api.m.portal.example/Openapi/ModifyPwd/index";//忘记密码
        public static final String USER_PROTOCOL = "https://m.portal.example/xieyi";//用户服务协议
    }
}
