/*
 * Starts SDKActivity with extras that pick a theme, mark it non-cancelable and name the fragment
 * to show. startUserProtocolPage opens a web-themed page for the policy URL cached in CacheHelper,
 * or a fixed URL when that is blank. The startPage overloads name the fragment by its class's
 * simple name and use either the dialog theme or a theme the caller passes in.
 */
package com.lanrenia.sdk.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.ui.base.fragment.fragmentation.me.yokeyword.fragmentation.SupportFragment;
import com.lanrenia.sdk.util.ActivityUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;

public class JumpHelper {

    public static void startUserProtocolPage(Context context) {
        String url = CacheHelper.getHelper().getmAppInfoBean().getPolicy_url();
        // Trimming first means a URL made only of spaces, like "   ", also falls back to the fixed
        // address.
        if (TextUtils.isEmpty(url.trim())) {
            url = "https://m.gamesdk.example/xieyi";
        }
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
        Bundle bundle = new Bundle();
        bundle.putString("KEY_FRAGMENT_WEB_URL", url);
        bundle.putString("KEY_FRAGMENT_WEB_TITLE", "用户协议及隐私政策");
        intent.putExtras(bundle);
        // Started directly through the context, without the NEW_TASK flag or the fade animations
        // that startPage adds.
        context.startActivity(intent);
    }

    /**
     * A null fragment class is logged and ignored; a null context is replaced by the cached
     * application context, which then gets NEW_TASK because it is not an Activity.
     */
    public static void startPage(Context context, Class<? extends SupportFragment> supportFragment) {
        if (supportFragment == null) {
            LogUtils.d("目标页面为空，忽略此次跳转");
            return;
        }
        if (context == null) {
            context = CacheHelper.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_DIALOG);
        intent.putExtra("KEY_CANCELABLE", false);
        // The tag is the class's simple name, so a PayFragment class gives the tag "PayFragment".
        intent.putExtra("KEY_FRAGMENT_TAG", supportFragment.getSimpleName());
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
    }

    /**
     * Works like the overload above, except the theme comes from the caller instead of being fixed
     * to THEME_DIALOG.
     */
    public static void startPage(Context context, Class<? extends SupportFragment> supportFragment, int theme) {
        if (supportFragment == null) {
            LogUtils.d("目标页面为空，忽略此次跳转");
            return;
        }
        if (context == null) {
            context = CacheHelper.getInstance().getApplicationContext();
        }
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("KEY_THEME", theme);
        intent.putExtra("KEY_CANCELABLE", false);
        intent.putExtra("KEY_FRAGMENT_TAG", supportFragment.getSimpleName());
        if (!(context instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ActivityUtil.startActivity(context, intent, RUtil.anim("sdk7477_fade_in"), RUtil.anim("sdk7477_fade_out"));
    }
}
