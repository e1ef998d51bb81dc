package com.lanrenia.sdk.ui;

import android.app.Activity;

import com.lanrenia.sdk.util.Util;
import com.lanrenia.sdk.widget.dialog.MessageDialog;

/**
 * Blocks a device the server refused: type "1" an emulator off the white list, type "2" a
 * blacklisted device (its id is shown). The only way out is leaving the game.
 */
public class InterceptView extends MessageDialog {

    public InterceptView(final Activity activity, String type, String deviceId) {
        super(activity, "温馨提示", "2".equals(type)
                        ? "您的设备已被限制登录游戏，如有疑问请联系客服。\n设备号：" + deviceId
                        : "暂不支持在模拟器上登录游戏，请使用手机登录。",
                "退出游戏", null, "sdk7477_dialog_message", new OnDialogClickListener() {
                    @Override
                    public void onNavClick() {
                    }

                    @Override
                    public void onPosClick() {
                        Util.exitApp(activity);
                    }
                });
        setCancelable(false);
    }
}
