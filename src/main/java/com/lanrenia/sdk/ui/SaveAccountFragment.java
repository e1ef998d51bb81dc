/*
 * Shows a newly issued account and password, saves a screenshot of that page to the device's
 * pictures, then enters the game. The values come in through newInstance arguments and are copied
 * into fields in onCreate. onCreate then starts a background thread that saves the screenshot at
 * once if storage write permission is already held, or asks for permission and retries in
 * onRequestPermissionsResult. A successful save starts a one-second Timer countdown that enters
 * the game when it reaches zero. Tapping the button enters right away, and onDestroy cancels the
 * timer. The back key is blocked, so the countdown or the button are the ways forward.
 */
package com.lanrenia.sdk.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.sdk.api.bean.LoginResult;
import com.lanrenia.sdk.helper.AccountHelper;
import com.lanrenia.sdk.helper.AnalysisHelper;
import com.lanrenia.sdk.ui.base.BaseBackFragment;
import com.lanrenia.sdk.util.RUtil;
import com.lanrenia.sdk.util.ScreenShotUtil;
import com.lanrenia.sdk.util.StorageUtil;
import com.lanrenia.sdk.util.ToastUtil;

import java.util.Timer;
import java.util.TimerTask;

public class SaveAccountFragment extends BaseBackFragment implements View.OnClickListener {

    public static final String TAG = "SaveAccountFragment";
    public static final String ACCOUNT = "account";
    public static final String PASSWORD = "password";
    public static final String AUTH = "auth";
    public static final String UID = "uid";
    /**
     * These fields start as "", and the defaults passed to getString keep them "" when an argument
     * is missing or null.
     */
    private String mAccount = "";
    private String mPassword = "";
    private String mAuth = "";
    private String mUid = "";

    public static SaveAccountFragment newInstance(String account, String password, String auth, String uid) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT, account);
        args.putString(PASSWORD, password);
        args.putString(AUTH, auth);
        args.putString(UID, uid);

        SaveAccountFragment fragment = new SaveAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return RUtil.layout("sdk7477_frag_login_get_account");
    }

    private TextView tAccount;
    private TextView tPassword;
    private TextView mTip;
    /**
     * The number of seconds shown on the button. Each timer tick lowers it by one, and the game is
     * entered when it reaches zero.
     */
    private int countdown = 5;
    private Button bLogin;

    /**
     * Fills the text views from mAccount and mPassword, so those fields must already hold the
     * argument values when the view is built.
     */
    @Override
    protected void initView() {

        tAccount = findViewById(RUtil.id("sdk7477_get_account_account"));
        tPassword = findViewById(RUtil.id("sdk7477_get_account_password"));

        tAccount.setText(mAccount);
        tPassword.setText(mPassword);

        mTip = findViewById(RUtil.id("sdk7477_get_account_tip"));

        bLogin = findViewById(RUtil.id("sdk7477_get_account_login"));

        bLogin.setOnClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mAccount = getArguments().getString(ACCOUNT, "");
            mPassword = getArguments().getString(PASSWORD, "");
            mAuth = getArguments().getString(AUTH, "");
            mUid = getArguments().getString(UID, "");
        }

        // The permission check and the screenshot run off the main thread, 600 ms after creation.
        // If the sleep is interrupted, the stack trace is printed and the check still goes ahead.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.sleep(600);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // When write permission is held, the save runs here on the background thread.
                // Otherwise both storage permissions are requested, and the save goes on in
                // onRequestPermissionsResult.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveUserPicture();
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        }).start();
    }

    /**
     * Renders the content view to a bitmap and stores it through StorageUtil. Success starts the
     * countdown, and failure posts the manual-record tip on the UI thread. An exception is only
     * printed, so the countdown never starts and the user must tap the button.
     */
    private void saveUserPicture() {

        try {
            boolean isSucceed = StorageUtil.saveImage2AppPictures(_mActivity, ScreenShotUtil.getViewBitmap(getContentView()));
            if (isSucceed) {
                ToastUtil.showShort(_mActivity, "图片保存成功");
                // Delay 0 and period 1000 ms: the first tick runs at once and the rest follow one
                // second apart.
                timer.schedule(timerTask, 0, 1000);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTip.setText("权限获取失败，图片无法保存，请手动记录账号后进入游戏");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);

        // Only request code 15 is handled. Each returned entry is checked on its own, so a granted
        // write permission triggers the save and any denied entry sets the tip. For example, write
        // granted and read denied both saves the picture and shows the failure tip.
        if (requestCode == 15) {
            for (int i = 0; i < permission.length; i++) {
                if (grantResult[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permission[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        saveUserPicture();
                    }
                } else {
                    mTip.setText("权限获取失败，图片无法保存，请手动记录账号后进入游戏");
                }
            }
        }
    }

    /**
     * One Timer drives the countdown and is cancelled by the last tick, by the button and by
     * onDestroy.
     */
    Timer timer = new Timer();
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Trace: ticks at 0, 1, 2, 3 and 4 s show 5, 4, 3, 2 and 1. After the tick
                    // that shows 1, countdown becomes 0 and the game is entered, about four
                    // seconds after the save.
                    bLogin.setText("进入游戏(" + countdown + "s)");
                    countdown--;
                    // At zero, the tick builds a LoginResult from the auth, uid and account
                    // arguments, reports the login, enters the game and closes the host activity,
                    // the same steps as the button.
                    if (countdown == 0) {
                        timer.cancel();

                        LoginResult loginResult = new LoginResult();

                        loginResult.setAuth(mAuth);
                        loginResult.setUid(mUid);
                        loginResult.setUsername(mAccount);
                        AnalysisHelper.getInstance().onAccountLogin(loginResult.getUid(), loginResult.getUsername());
                        AccountHelper.getInstance().entryGame(_mActivity, loginResult);

                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == RUtil.id("sdk7477_get_account_login")) {

            // The timer is cancelled before entering, so a tick already scheduled cannot enter the
            // game a second time.
            timer.cancel();
            LoginResult loginResult = new LoginResult();

            loginResult.setAuth(mAuth);
            loginResult.setUid(mUid);
            loginResult.setUsername(mAccount);
            AnalysisHelper.getInstance().onAccountLogin(loginResult.getUid(), loginResult.getUsername());
            AccountHelper.getInstance().entryGame(_mActivity, loginResult);

            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        // The countdown ends with the page, so it can't enter the game from a closed page.
        timer.cancel();
        super.onDestroy();
    }

    //禁止返回
    @Override
    public boolean onBackPressedSupport() {
        return true;
    }
}
