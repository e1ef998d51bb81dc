/*
 * Lets SDK code raise one of a fixed set of errors by naming an enum constant; the constructor
 * copies that constant's code and message into the base SDKException. Codes are grouped by their
 * leading digit: 1xxx for initialization, 2xxx for login, and 3xxx for a client app that is not
 * installed.
 */
package com.lanrenia.sdk;

import com.lanrenia.sdk.api.SDKException;

/**
 * SDK error built from one of the ErrorCode constants, which carry the code and the message.
 */
public class SDKYXException extends SDKException {

    /**
     * A null errorCode throws NullPointerException while the super arguments are being evaluated.
     */
    public SDKYXException(ErrorCode errorCode) {
        super(errorCode.getCode(), errorCode.getMsg());
    }

    public enum ErrorCode {
        /**
         * Every code in this list is distinct, so getErrorCode alone tells two errors apart.
         */
        INIT_CONTEXT_BE_NULL(1001, "初始化失败：context不能为空"),
        INIT_PARAMS_BE_NULL(1002, "初始化失败：初始化参数不能为空"),
        INIT_PARAMS_APPID_ERROR(1003, "初始化失败：appid错误"),
        INIT_PARAMS_APPKEY_ERROR(1004, "初始化失败：appkey错误"),
        INIT_PARAMS_PLATFORM_ERROR(1005, "初始化失败：platform错误"),
        INIT_PARAMS_TGKEY_ERROR(1006, "初始化失败：tgkey错误"),
        INIT_PARAMS_TTAPPID_ERROR(1007, "初始化失败：头条appid错误"),
        INIT_PARAMS_TTAPPNAME_ERROR(1008, "初始化失败：头条appname错误"),
        INIT_PARAMS_KSAPPID_ERROR(1009, "初始化失败：快手appid错误"),
        INIT_PARAMS_KSAPPNAME_ERROR(1010, "初始化失败：快手appname错误"),
        INIT_NOTIFIER_BE_NULL(1011, "初始化失败：初始化回调不能为空"),
        INIT_PARAMS_ERROR(1012, "初始化失败：初始化参数不完整"),
        NOT_COCOS_CLASS(1013, "当前不是Cocos2d-x游戏"),
        INIT_TOUTIAO_AD_ERROR(1014, "头条广告初始化失败"),
        LOGIN_REPEAT(2001, "用户已经登录，不能重复登录"),
        LOGIN_ING(2002, "正在登录中，请勿重复调用"),
        LOGIN_INIT_ERROR(2003, "登录失败：SDK未初始化"),
        WECHAT_NOT_INSTALL(3001, "未安装微信客户端"),
        ALIPAY_NOT_INSTALL(3002, "未安装支付宝客户端"),
        QQ_NOT_INSTALL(3003, "未安装QQ客户端");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
