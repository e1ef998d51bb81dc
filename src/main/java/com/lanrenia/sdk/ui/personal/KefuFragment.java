/*
 * Shows the customer-service page: a QQ group entry, links that open the regular and VIP service
 * web pages, and, when the cached status enables official accounts, a public-account label and a
 * QR image fetched over HTTP. getLayoutId and initView both branch on the same status flag, so the
 * ids looked up in initView come from the layout chosen earlier. initCommonView must run before
 * either branch touches tvVipService, because that is where the field is assigned. Taps are routed
 * through onClick by view id, and a hidden counter on the version label opens SettingFragment
 * after fifteen taps.
 */
package com.lanrenia.sdk.ui.personal;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.ui.SDKActivity;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.ui.base.BaseFragmentActivity;
import com.lanrenia.sdk.util.ClipboardUtil;
import com.lanrenia.sdk.util.LogUtils;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.StorageUtil;
import com.lanrenia.sdk.util.ToastUtil;

/**
 * 客服
 *
 */
public class KefuFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "KefuFragment";
    private ImageView qrCode;//二维码图片
    private TextView gzhTv;//公众号文本
    private TextView tvVipService;
    private View viewDivider;
    /**
     * Counts taps on the version label since the settings screen was last opened; it is reset to
     * zero when it reaches 15.
     */
    private int clickCount;

    public static KefuFragment newInstance() {
        Bundle args = new Bundle();
        KefuFragment fragment = new KefuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The switch must read the same way here and in initView, otherwise initView looks up
        // views that are absent from the inflated layout.
        if (CacheHelper.getHelper().getmStatusBean().getOfficial_accounts_switch()) {
            return RUtil.layout("sdk7477_frag_kefu_show_qrcode");
        } else {
            return RUtil.layout("sdk7477_frag_kefu");
        }
    }

    @Override
    protected void initView() {
        if (CacheHelper.getHelper().getmStatusBean().getOfficial_accounts_switch()) {
            initCommonView();
            // The cached QQ string holds two parts joined by "&&&". Part 0 is the text shown here
            // and part 1 is the key handed to joinQQGroup on click. A null string or a failed
            // split is caught and only logged, so the label keeps its layout text.
            try {
                ((TextView) findViewById(RUtil.id("sdk7477_kefu_qq_group"))).setText(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
            findViewById(RUtil.id("sdk7477_kefu_qq_group")).setOnClickListener(this);
            gzhTv = (TextView) findViewById(RUtil.id("sdk7477_kefu_gzh"));
            gzhTv.setOnClickListener(this);
            gzhTv.setText(CacheHelper.getHelper().getmAppInfoBean().getPublic_accounts2());
            qrCode = (ImageView) findViewById(RUtil.id("sdk7477_kefu_qrcode"));
            viewDivider = findViewById(RUtil.id("sdk7477_view_divider"));
            // The QR request runs asynchronously, so the image appears later on the UI thread, or
            // not at all if the request fails.
            getQrImage();
            checkVipService();
            qrCode.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Saving needs storage access. Without it, write and read permission are
                    // requested and this press saves nothing.
                    if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //有权限，直接写文件
                        saveUserPicture();
                    } else {
                        //无权限，请求权限
                        requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
        } else {
            initCommonView();
            try {
                ((TextView) findViewById(RUtil.id("sdk7477_tv_kefu_qq_group"))).setText(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[0]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
            findViewById(RUtil.id("sdk7477_kefu_qq_group")).setOnClickListener(this);
            // tvVipService was assigned in initCommonView above. In this layout only the VIP entry
            // is toggled, with no divider.
            if (CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()) {
                tvVipService.setVisibility(View.VISIBLE);
            } else {
                tvVipService.setVisibility(View.GONE);
            }
        }
    }

    private void initCommonView() {
        findViewById(RUtil.id("sdk7477_kefu_kefu")).setOnClickListener(this);
        initTitleBar();
        setTitle(RUtil.string("sdk7477_contact_kefu"));
        tvVipService = (TextView) findViewById(RUtil.id("sdk7477_vip_kefu"));
        tvVipService.setOnClickListener(this);
        ((TextView) findViewById(RUtil.id("version"))).setText("当前版本：3.3.2");
        findViewById(RUtil.id("version")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: the count climbs 1, 2 … 14 with no effect. The 15th tap opens
                // SettingFragment and the count restarts at 0, so another 15 taps are needed to
                // open it again.
                clickCount++;
                if (clickCount == 15) {
                    start(SettingFragment.newInstance());
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private void saveUserPicture() {
        // Saves whatever bitmap the QR view currently shows, which is the downloaded code once
        // getQrImage has finished.
        BitmapDrawable bd = (BitmapDrawable) qrCode.getDrawable();
        // Any false result from the storage helper shows the permission message, whatever the
        // actual cause.
        if (StorageUtil.saveImage2AppPictures(_mActivity, bd.getBitmap())) {
            ToastUtil.showShort(_mActivity, "二维码图片保存成功");
        } else {
            ToastUtil.showShort(_mActivity, "权限获取失败，二维码图片无法保存，请赋予权限后保存图片");
        }
    }

    /**
     * 查看vip客服的显示操作
     */
    private void checkVipService() {
        // The divider is shown and hidden together with the VIP entry, so the VIP entry is never
        // left without its separator.
        if (CacheHelper.getHelper().getmUserInfo().getIs_reach_vip()) {
            viewDivider.setVisibility(View.VISIBLE);
            tvVipService.setVisibility(View.VISIBLE);
        } else {
            viewDivider.setVisibility(View.GONE);
            tvVipService.setVisibility(View.GONE);
        }
    }

    /**
     * 获取二维码图片
     */
    private void getQrImage() {
        LogUtils.d(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url());

        // No request is made when the app info or its QR URL is missing or empty.
        if (CacheHelper.getHelper().getmAppInfoBean() != null && !TextUtils.isEmpty(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url())) {
            HttpHelper.getInstance().get_identify_img(CacheHelper.getHelper().getmAppInfoBean().getQrcode_url(), new HttpCallback<byte[]>() {
                @Override
                public void onSuccess(byte[] bytes) {
                    // Decoding happens in the callback. Only the setImageBitmap call is posted to
                    // the UI thread, because views must be touched there.
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            qrCode.setImageBitmap(bitmap);
                        }
                    });
                }

                // Failures are ignored: the ImageView keeps its layout content and the user sees
                // no message.
                @Override
                public void onFailure(String msg) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Ids come from RUtil at runtime, not from compile-time constants, so the views are told
        // apart with an if chain instead of a switch. Both service entries start SDKActivity with
        // the web theme, a non-cancelable flag and the WebFragment tag. They differ only in the
        // URL and title put in the bundle.
        if (v.getId() == RUtil.id("sdk7477_kefu_kefu")) {
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_url());
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", "客服中心");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == RUtil.id("sdk7477_vip_kefu")) {
            Intent intent = new Intent(_mActivity, SDKActivity.class);
            intent.putExtra("KEY_THEME", BaseFragmentActivity.THEME_WEB);
            intent.putExtra("KEY_CANCELABLE", false);
            intent.putExtra("KEY_FRAGMENT_TAG", "WebFragment");
            Bundle bundle = new Bundle();
            bundle.putString("KEY_FRAGMENT_WEB_URL", CacheHelper.getHelper().getmAppInfoBean().getKf_vip_url());
            bundle.putString("KEY_FRAGMENT_WEB_TITLE", "VIP客服");
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == RUtil.id("sdk7477_kefu_qq_group")) {
            try {
                // Index 1 throws when the cached string lacks "&&&". The exception is caught and
                // logged, so the tap then does nothing.
                joinQQGroup(CacheHelper.getHelper().getmAppInfoBean().getQq_url().split("&&&")[1]);
            } catch (Exception e) {
                LogUtils.e("Q群" + e.getMessage());
            }
        }
        else if (v.getId() == RUtil.id("sdk7477_kefu_gzh")) {
            // The copied text is fixed here and is not read from the app info shown in the label.
            ClipboardUtil.put(_mActivity, "7477手游");
            ToastUtil.showShort(_mActivity, "公众号复制成功");
        }

    }


    /**
     * 发起添加群流程
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     */
    private boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The group key is appended, unencoded, to the end of an already percent-encoded QQ URL
        // carried as the url parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this scheme. That becomes a toast
            // and a false result, which onClick does not read.
            startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShort(_mActivity, "未安装手Q或安装的版本不支持");
            return false;
        }
        return true;
    }
}
