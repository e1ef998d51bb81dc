/*
 * Loads the notice list and the wallet page for the personal-centre screens through HttpHelper and
 * keeps both in a process-wide singleton. Each load calls onStart on the caller's thread, sends
 * the request with the current auth, and then posts onSuccess or onError to the main looper. The
 * notice list and the wallet bean are only written inside those posted runnables, so they change
 * on the main thread, between frames. Readers fetch the results through the getters after
 * onSuccess.
 */
package com.lanrenia.sdk.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.cache.SPUtil;
import com.lanrenia.sdk.net.bean.BulletinBean;
import com.lanrenia.sdk.net.bean.WalletBean;
import com.lanrenia.sdk.net.helper.HttpCallback;
import com.lanrenia.sdk.net.helper.HttpHelper;
import com.lanrenia.sdk.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Data shared by the personal-centre screens: the notice list and the wallet page.
 */
public class PublicFunHelper {

    public static final String TAG = "PublicFunHelper";
    /**
     * Volatile with the double-checked lock, so another thread never sees a half-built instance.
     */
    private static volatile PublicFunHelper INSTANCE = null;

    /**
     * One list for the whole process: adapters keep this reference, so loads refill it in place.
     */
    private final List<BulletinBean> mNoticeDatas = new ArrayList<>();
    /**
     * Null until the first successful wallet load. After that it holds the latest reply.
     */
    private WalletBean mWalletBean;
    /**
     * Bound to the main looper, so the posted work runs on the UI thread whatever thread the HTTP
     * callback uses.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private PublicFunHelper() {
    }

    public static PublicFunHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (PublicFunHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PublicFunHelper();
                }
            }
        }
        return INSTANCE;
    }

    public List<BulletinBean> getmNoticeDatas() {
        return mNoticeDatas;
    }

    public WalletBean getWalletBean() {
        return mWalletBean;
    }

    /**
     * Loads the notices into the shared list; ids saved in SP "NOTICE_READED_IDS" are marked read.
     * Callbacks run on the main thread.
     */
    public void loadNoticeDatas(final Context context, final PublicResultCallBack callBack) {
        // Runs synchronously on the caller's thread before the request is sent, so callers can
        // show progress first.
        callBack.onStart();
        HttpHelper.getInstance().message_list(context, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<List<BulletinBean>>() {
            @Override
            public void onSuccess(final List<BulletinBean> datas) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read ids are stored as one string joined by "&&&". For example "12&&&40"
                        // gives ["12","40"], and a notice with msg_id "40" is marked read. An
                        // empty stored value splits to [""], which the empty-id check below keeps
                        // from matching.
                        List<String> readIds = Arrays.asList(SPUtil.get(context, "NOTICE_READED_IDS", "").split("&&&"));
                        // Cleared and refilled in place rather than replaced, because adapters
                        // hold this same list. A null reply leaves it empty, and a failure leaves
                        // the previous contents untouched.
                        mNoticeDatas.clear();
                        if (datas != null) {
                            for (BulletinBean b : datas) {
                                // Only sets read, never unread, so a has_read flag the server
                                // already sent stays as it came.
                                if (!TextUtils.isEmpty(b.getMsg_id()) && readIds.contains(b.getMsg_id())) {
                                    b.setHas_read("1");
                                }
                                mNoticeDatas.add(b);
                            }
                        }
                        // Called after the list is fully rebuilt, so listeners see the final
                        // contents.
                        callBack.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                // The message goes only to the log. The callback gets onError with no detail.
                LogUtils.e(TAG + " loadNoticeDatas: " + msg);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError();
                    }
                });
            }
        });
    }

    /**
     * Loads the wallet page (/Wallet/index) and keeps it for getWalletBean(). Callbacks run on the
     * main thread.
     */
    public void getWalletData(Context context, final PublicResultCallBack callBack) {
        // Same flow as the notice load: onStart now, then one of the posted callbacks.
        callBack.onStart();
        HttpHelper.getInstance().getWalletIndexInfo(context, CacheHelper.getHelper().getCurrentAuth(), new HttpCallback<WalletBean>() {
            @Override
            public void onSuccess(final WalletBean data) {
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stores whatever arrived, null included, replacing the previous bean.
                        mWalletBean = data;
                        callBack.onSuccess();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.e(TAG + " getWalletData: " + msg);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onError();
                    }
                });
            }
        });
    }

    /**
     * Each load calls onStart once, then exactly one of onSuccess or onError on the main thread.
     */
    public interface PublicResultCallBack {
        void onStart();

        void onSuccess();

        void onError();
    }
}
