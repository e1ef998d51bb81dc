/*
 * Presents the forced-update dialog from the update data cached in CacheHelper. show() first
 * checks that an update is needed and that a download url exists; otherwise it opens the login
 * view and the dialog never appears. The single button works in two stages: the first click starts
 * downloading to update.apk on a background thread and relabels the button, and every later click
 * asks DownloaderHelper to install.
 */
package com.lanrenia.sdk.ui.installer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.DownloaderHelper;
import com.lanrenia.sdk.net.bean.UpdateBean;
import com.lanrenia.sdk.ui.base.YxkjBaseDialog;
import com.lanrenia.sdk.util.RUtil;

import java.io.File;

/**
 * Forced update, shown after a successful update check (SDKYX.checkUpdate). Without a download url
 * there is no update, and login goes on as SDK.login does.
 */
public class InstallerView extends YxkjBaseDialog implements View.OnClickListener {

    private Activity mActivity;
    private Button updateBtn;
    private boolean downloaded;

    public InstallerView(Activity activity) {
        super(activity);
        this.mActivity = activity;
        // Not cancelable, so back and outside taps cannot close it; initView also hides the close
        // icon.
        setCancelable(false);
    }

    @Override
    protected String bindLayout() {
        return "sdk7477_dialog_installer";
    }

    @Override
    protected void initView() {
        UpdateBean bean = CacheHelper.getHelper().getUpdateBean();
        ((TextView) findViewById(RUtil.id("sdk_7477_head_title"))).setText(RUtil.string("sdk7477_installer_title"));
        findViewById(RUtil.id("sdk_7477_head_close")).setVisibility(View.GONE);
        ((TextView) findViewById(RUtil.id("installer_version_tv"))).setText("最新版本：" + (bean.getVersion() == null ? "" : bean.getVersion()));
        ((TextView) findViewById(RUtil.id("installer_content_tv"))).setText(bean.getContent());
        updateBtn = findViewById(RUtil.id("installer_update_btn"));
        updateBtn.setOnClickListener(this);
    }

    @Override
    public void show() {
        UpdateBean bean = CacheHelper.getHelper().getUpdateBean();
        // Any one of three conditions skips the dialog: no update needed, no cached bean, or an
        // empty download url.
        if (!CacheHelper.getHelper().isUpdateNeed() || bean == null || TextUtils.isEmpty(bean.getDownload_url())) {
            AccountHelper.getInstance().showLoginView(mActivity);
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (downloaded) {
            DownloaderHelper.getHelper().install();
            return;
        }
        // Flipped on the first click; from then on every click goes to install.
        downloaded = true;
        updateBtn.setText("立即安装");
        // The external app files dir is preferred; getExternalFilesDir returns null when shared
        // storage is unavailable, and the internal files dir is used then.
        File dir = mActivity.getExternalFilesDir(null);
        if (dir == null) {
            dir = mActivity.getFilesDir();
        }
        final String path = new File(dir, "update.apk").getAbsolutePath();
        final String url = CacheHelper.getHelper().getUpdateBean().getDownload_url();
        // The module may download synchronously, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloaderHelper.getHelper().download(mActivity, url, path);
            }
        }).start();
        showToast("正在下载新版本，请稍候");
    }
}
